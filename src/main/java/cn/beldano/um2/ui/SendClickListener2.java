/*
 * Handles the send button on the message detail screen. When networkMode is not 2, it offers to
 * send the typed text as a plain SMS if a number and text exist, and otherwise shows the
 * no-network toast. With networkMode 2, it sends non-empty text through the app, reloads the list
 * and closes the grid and keyboard.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class SendClickListener2 implements View.OnClickListener {
	final MessageDetailActivity activity;

	SendClickListener2(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String text = this.activity.smsEdit.getText().toString();
		if (activity.app.networkMode != 2)
			if ((MessageDetailActivity.phoneNumber != null)
					&& (MessageDetailActivity.phoneNumber.length() > 0)
					&& (text.length() > 0))
				new AlertDialog.Builder(activity)
						.setTitle(R.string.prompt)
						.setMessage("当前网络离线，点击发送普通短信")
						.setPositiveButton(R.string.send_sms,
								new SendSmsDialogListener2(this, text))
						.setNegativeButton(R.string.cancel, null).show();
			else
				this.activity.app.showNoNetToast(activity);
		else if (text.length() > 0) {
			// The message is sent and the box cleared only when status is 0. The reload and panel
			// reset run for any non-empty text.
			if (this.activity.status == 0) {
				this.activity.app.sendMessage(this.activity.umId, text, MessageDetailActivity.phoneNumber, this.activity.displayName);
				this.activity.smsEdit.setText("");
			}
			this.activity.loadMessages();
			this.activity.expressionGridView.setVisibility(View.GONE);
			// getCurrentFocus() must return a view here, since its window token is read.
			this.activity.imm.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
			this.activity.isShowLongClickMoreDialog = false;
			this.activity.gestureFlag = false;
		} else {
			ToastUtil.showShortToast(activity, activity.getString(R.string.message_is_empty_prompt));
		}
	}
}
