package cn.beldano.um2.ui.enterprise;

import android.view.View;

final class HideViewRunnable implements Runnable {

	final EnterpriseMembersAcitvity activity;

	HideViewRunnable(EnterpriseMembersAcitvity activity) {
		this.activity = activity;
	}

	public final void run() {
		// GONE, so the letter hint leaves the layout.
		activity.letterHint.setVisibility(View.GONE);
	}

}
