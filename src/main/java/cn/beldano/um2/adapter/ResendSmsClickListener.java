/*
 * Resends a message as a plain SMS. The old stored row is deleted under the global lock, the
 * content is sent to the peer id, a toast confirms it, the detail activity reloads, and the old
 * row view is hidden.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.MessageDetailActivity;

final class ResendSmsClickListener implements View.OnClickListener {
    private final MessageEntry message;
    final MessageAdapter adapter;
    private final View itemView;

    ResendSmsClickListener(MessageAdapter messageAdapter, MessageEntry messageEntry, View view) {
        this.adapter = messageAdapter;
        this.message = messageEntry;
        this.itemView = view;
    }

    public final void onClick(View v) {
        // Deleting by status and date under globalLock keeps this delete from overlapping other
        // locked database work.
        synchronized (MyApp.instance.globalLock) {
            MessageDetailDao dao = new MessageDetailDao(this.adapter.context);
            dao.open();
            dao.deleteByStatusAndDate(this.message.getStatus(), this.message.getDate());
            dao.close();
        }
        // The adapter's peerId is used as the SMS destination, so it must be a phone number for
        // the send to reach anyone.
        SmsUtils.sendSms(this.adapter.peerId, this.message.getContent());
        ToastUtil.showShortToast(this.adapter.context, this.adapter.context.getString(R.string.sms_sended));
        // Reloading pulls the list from storage again, and the deleted row no longer appears in
        // it.
        MessageDetailActivity.instance.loadMessages();
        this.itemView.setVisibility(View.GONE);
        this.adapter.notifyDataSetChanged();
    }
}
