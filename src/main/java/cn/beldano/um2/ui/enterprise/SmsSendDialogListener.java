/*
 * Confirm action of the SMS dialog. It sends the notice content as a plain SMS to the status row's
 * phone, prefixed with the enterprise short name. It then sets the row to status 12, saves it and
 * refreshes the list, so a later click on that row is refused.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.DialogInterface;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.data.enterprise.notice.ENoticeStatusBean;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class SmsSendDialogListener implements DialogInterface.OnClickListener {
   final NoticeSendItemListener listener;
   private final ENoticeStatusBean status;
   private final ENoticeMsgBean msg;
   SmsSendDialogListener(NoticeSendItemListener l, ENoticeStatusBean status, ENoticeMsgBean msg) {
   listener = l;
   this.status = status;
   this.msg = msg;
   }

   public final void onClick(DialogInterface dialog, int which) {
       String to = this.status.getToPhone();
       ToastUtil.showShortToast(listener.detail.context, "发送普通短信到" + to);
       // Example: short name X and content Hi give the text X 通知: followed by a line break, then
       // Hi[商信].
       SmsUtils.sendSms(to, new StringBuilder(String.valueOf(listener.detail.app.enterpriseInfo.getShortname())).append(" 通知:\n").append(this.msg.getContent()).append("[商信]").toString());
       this.status.setStatus(12);
       MyApp.database.update(this.status);
       listener.detail.adapter.refresh();
   }
}
