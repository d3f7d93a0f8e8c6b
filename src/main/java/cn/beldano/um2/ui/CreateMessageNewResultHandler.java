/*
 * Handler that turns a lookup result into UI for the newer message screen: arg1 2 or 3 shows a
 * timeout toast, arg1 1 opens a three-button dialog offering SMS or invite, and every other value
 * does nothing.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 
  * 功能描述：1、消息返回的处理显示器 
  * 若此UM号不存在， 则弹窗提醒，选择发送短信/邀请。
 */
final class CreateMessageNewResultHandler extends Handler {
	final CreateMessageActivity_New activity;

	CreateMessageNewResultHandler(CreateMessageActivity_New activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		String title, message, positiveBtn, negativeBtn, neutralBtn;
		DialogInterface.OnClickListener confirmListener, neutralListener;

		// Branches on arg1, not on what, so senders must set arg1.
		switch (msg.arg1) {
		case 2:
		case 3:
			ToastUtil.showShortToast(activity.context, "服务器响应超时,请稍后重试");
			return;

			// 用户的UM号不存在,弹出提示对话框
		case 1:
			title = activity.getString(R.string.prompt);
			// The dialog body uses the same prompt string as the title.
			message = activity.getString(R.string.prompt);
			positiveBtn = activity.getString(R.string.send_sms);
			negativeBtn = activity.getString(R.string.invite);
			neutralBtn = activity.getString(R.string.cancel);
			// The SMS listener opens the system composer and the invite listener texts the invite;
			// showConfirmDialog decides which buttons they are bound to.
			confirmListener = new CreateMessageNewSmsDialogListener(this);
			neutralListener = new CreateMessageNewInviteDialogListener(this);
			activity.showConfirmDialog(title, message, positiveBtn,
					negativeBtn, neutralBtn, confirmListener, neutralListener);
			return;
		}
	}
}
