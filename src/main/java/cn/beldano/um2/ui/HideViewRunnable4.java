package cn.beldano.um2.ui;

import android.view.View;

final class HideViewRunnable4 implements Runnable {

	private final InviteActivity activity;

	private HideViewRunnable4(InviteActivity activity) {
		this.activity = activity;
	}

	HideViewRunnable4(InviteActivity activity, byte unused) {
		this(activity);
	}

	public final void run() {
		// GONE hides the letter hint and frees its layout space.
		activity.letterHint.setVisibility(View.GONE);
	}

}
