/*
 * Opens the staff editor in add mode (mode true) for the members activity's current group, passing
 * the group number as gNo.
 */
package cn.beldano.um2.ui.enterprise;

final class AddStaffClickListener implements android.view.View.OnClickListener {

	final EnterpriseMembersAcitvity owner;

	AddStaffClickListener(EnterpriseMembersAcitvity owner) {
		this.owner = owner;
	}

	public final void onClick(android.view.View v) {
		android.content.Intent intent = new android.content.Intent(
				owner.context, EditStaffActivity.class);
		intent.putExtra("mode", true);
		intent.putExtra("gNo", owner.group.getNo());
		owner.startActivity(intent);
	}
}
