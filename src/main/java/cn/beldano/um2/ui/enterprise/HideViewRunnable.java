package cn.beldano.um2.ui.enterprise;

final class HideViewRunnable implements Runnable {

	final EnterpriseMembersAcitvity activity;

	HideViewRunnable(EnterpriseMembersAcitvity activity) {
		this.activity = activity;
	}

	public final void run() {
		// 8 is View.GONE, so the letter hint leaves the layout.
		activity.letterHint.setVisibility(8);
	}

}
