/*
 * Delayed callback posted by InviteSendClickListener that closes the invite screen through
 * InviteActivity.leaveInvite.
 */
package cn.beldano.um2.ui;

final class InviteSendFinishRunnable implements Runnable {
	private final InviteSendClickListener sender;

	InviteSendFinishRunnable(InviteSendClickListener sender) {
		this.sender = sender;
	}

	public final void run() {
		InviteActivity.leaveInvite(this.sender.activity);

	}
}
