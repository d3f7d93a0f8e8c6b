/*
 * Closes the members screen at once, without going through back handling.
 */
package cn.beldano.um2.ui.enterprise;

final class MembersCloseClickListener implements android.view.View.OnClickListener {

	final EnterpriseMembersAcitvity owner;

	MembersCloseClickListener(EnterpriseMembersAcitvity owner) {
		this.owner = owner;
	}

	public final void onClick(android.view.View v) {
		owner.finish();
	}
}
