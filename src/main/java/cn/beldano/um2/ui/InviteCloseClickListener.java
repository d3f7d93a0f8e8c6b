package cn.beldano.um2.ui;

import android.view.View;

/**
 * Click handler that closes the invite screen through InviteActivity.leaveInvite.
 */
final class InviteCloseClickListener implements View.OnClickListener {

	private final InviteActivity activity;

	InviteCloseClickListener(InviteActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		InviteActivity.leaveInvite(activity);

	}

}
