/*
 * Routes the members screen's back button to the activity's own back handling.
 */
package cn.beldano.um2.ui.enterprise;

final class MembersBackClickListener implements android.view.View.OnClickListener {

	final EnterpriseMembersAcitvity owner;

	MembersBackClickListener(EnterpriseMembersAcitvity owner) {
		this.owner = owner;
	}

	public final void onClick(android.view.View v) {
		owner.onBackPressed();
	}
}
