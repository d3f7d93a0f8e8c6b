package cn.beldano.um2.ui;

import android.os.Handler;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * Send-button handler. It starts InviteSmsSenderThread to send to the checked contacts in the
 * background. If anything is checked, it confirms with a toast and leaves the invite screen one
 * second later; otherwise it shows a no-selection prompt.
 */
final class InviteSendClickListener implements View.OnClickListener {
	final InviteActivity activity;

	InviteSendClickListener(InviteActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		new InviteSmsSenderThread(this.activity).start();
		if (this.activity.adapter.checkedMap.containsValue(true)) {
			ToastUtil.showShortToast(this.activity,
					this.activity.getString(R.string.invite_sms_sended));
			Handler handler2 = new Handler();
			handler2.postDelayed(new InviteSendFinishRunnable(this), 1000L);
		} else {
			ToastUtil.showShortToast(this.activity,
					this.activity.getString(R.string.no_selected_invite_prompt));

		}

	}
}
