/*
 * Shows an edit-or-delete choice for the tapped staff member and remembers that member on the
 * activity.
 */
package cn.beldano.um2.ui.enterprise;

import cn.beldano.um2.data.enterprise.StaffInfoBean;

final class MemberItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final EnterpriseMembersAcitvity activity;

	MemberItemClickListener(EnterpriseMembersAcitvity activity) {
		this.activity = activity;
	}

	public final void onItemClick(android.widget.AdapterView parent, android.view.View view,
			int position, long id) {
		// position indexes staffList directly, so the list must be in the same order as the
		// adapter's rows.
		StaffInfoBean staff = (StaffInfoBean) activity.staffList.get(position);
		activity.selectedStaff = staff;

		// Item order matters: StaffActionDialogListener treats index 0 as edit and index 1 as
		// delete.
		String[] options = new String[] { "编辑员工", "删除员工" };
		android.app.AlertDialog.Builder dialog =
				new android.app.AlertDialog.Builder(activity.context);
		dialog.setTitle("提示");
		dialog.setItems(options, new StaffActionDialogListener(this, staff));
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}
}
