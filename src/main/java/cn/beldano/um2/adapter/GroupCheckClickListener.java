/*
 * Toggles a whole group in the enterprise staff multi-selection: it selects every member of the
 * group by phone and marks the group, or unmarks the group and removes every member, then
 * refreshes the list.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;

import java.util.Iterator;
import java.util.List;

final class GroupCheckClickListener implements View.OnClickListener {

	private final GroupInfoBean group;

	@Override
	public void onClick(View view) {
		// Clicks do nothing until a multi-select screen has been attached with setMultiSelect.
		if (owner.multiSelect != null) {
			String groupNo = group.getNo();
			List drivers = (List) owner.staffByGroup.get(groupNo);
			// A group counts as selected only by its entry in selectedGroups, so a group whose
			// members were all picked one by one is treated the same as one picked here.
			if (owner.selectedGroups.get(groupNo) == null) {
				Iterator iterator = drivers.iterator();
				do {
					if (!iterator.hasNext())
						break;
					StaffInfoBean driver = (StaffInfoBean) iterator.next();
					owner.selectedStaff.put(driver.getPhone(), driver);
				} while (true);
				owner.selectedGroups.put(groupNo, group);
			} else {
				owner.selectedGroups.remove(groupNo);
				StaffInfoBean driver;
				// The removal sits in the loop's update clause, so it runs after the body has read
				// each member.
				for (Iterator iterator1 = drivers.iterator(); iterator1
						.hasNext(); owner.selectedStaff
						.remove(driver.getPhone()))
					driver = (StaffInfoBean) iterator1.next();

			}
			owner.notifyDataSetChanged();
		}
	}

	GroupCheckClickListener(EnterpriseStaffAdapter enterpriseallperson,
			GroupInfoBean group) {
		super();
		owner = enterpriseallperson;
		this.group = group;
	}

	final EnterpriseStaffAdapter owner;
}
