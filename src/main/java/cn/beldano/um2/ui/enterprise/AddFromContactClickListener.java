/*
 * Opens the add-from-contacts screen for the members activity's current group, passing that
 * group's number under the "gNo" extra.
 */
package cn.beldano.um2.ui.enterprise;

final class AddFromContactClickListener implements android.view.View.OnClickListener {

	final EnterpriseMembersAcitvity owner;

	AddFromContactClickListener(EnterpriseMembersAcitvity owner) {
		this.owner = owner;
	}

	public final void onClick(android.view.View v) {
		android.content.Intent intent = new android.content.Intent(
				owner.context, Enterprise_AddFromContact.class);
		// owner.group must be set before any click, or getNo throws a NullPointerException.
		intent.putExtra("gNo", owner.group.getNo());
		owner.startActivity(intent);
	}
}
