/*
 * Item click handler on the notice detail list that offers to resend a notice to one recipient as
 * a plain SMS. Status 12 marks a row already sent this way. Otherwise the notice text is looked up
 * by the row's textId, and only message type 0 gets a confirmation dialog, whose confirm action is
 * SmsSendDialogListener.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.data.enterprise.notice.ENoticeStatusBean;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.List;

final class NoticeSendItemListener implements AdapterView.OnItemClickListener {
   final EnterpriseNoticeDetail detail;
   NoticeSendItemListener(EnterpriseNoticeDetail detail){
      this.detail = detail;
   }

   public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
      ENoticeStatusBean statusBean = (ENoticeStatusBean) detail.adapter.getItem(pos);
      if (statusBean.getStatus() == 12){
         ToastUtil.showShortToast(detail.context,"已发送过短信");
      } else {
         // The notice of this status row is the content to send.
         List<?> ls = MyApp.database.findAllByWhere(ENoticeMsgBean.class, "textId==" + statusBean.getTextId());
         // If no stored message matches that textId, the click does nothing.
         if (ls.size() > 0) {
            final ENoticeMsgBean msg = (ENoticeMsgBean) ls.get(0);
            // Other message types only get a toast saying plain SMS sending is not supported for
            // them.
            if (msg.getMsgType() == 0) {
               AlertDialog.Builder builder = new AlertDialog.Builder(detail.context);
               builder.setTitle("提示");
               builder.setMessage("确定要想对方发送一条普通短信？普通短信费用由运营商收取。");
               builder.setNeutralButton("确定", new SmsSendDialogListener(this, statusBean, msg));
               builder.setNegativeButton("取消", null);
               builder.show();
            } else {
               ToastUtil.showShortToast(detail.context,"暂不支持此类消息的普通短信发送");
            }
         }
      }
   }
}
