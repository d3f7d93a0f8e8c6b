/*
 * Expands or collapses one group row of the enterprise staff list, choosing the action from the
 * expanded state captured when the row was bound.
 */
package cn.beldano.um2.adapter;

import android.view.View;

final class GroupToggleClickListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		// An expanded row collapses and a collapsed one expands; the index is the group position
		// given at bind time.
		if (expanded) {
			System.out.println("group:" + groupIndex + ",collapse");
			owner.collapseGroup(groupIndex);
		} else {
			System.out.println("group:" + groupIndex + ",expand");
			owner.expandGroup(groupIndex);
		}
	}

	GroupToggleClickListener(EnterpriseStaffAdapter enterpriseallperson,
			boolean flag, int j) {
		super();
		owner = enterpriseallperson;
		expanded = flag;
		groupIndex = j;
	}

	private final boolean expanded;
	private final int groupIndex;
	final EnterpriseStaffAdapter owner;
}
