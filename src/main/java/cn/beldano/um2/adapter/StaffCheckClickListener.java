/*
 * Toggles one staff member in the enterprise multi-selection and keeps the group mark consistent
 * with it. Selecting a member marks the group once all of its members are selected, and
 * deselecting any member clears the group mark.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;

import java.util.Iterator;
import java.util.List;

final class StaffCheckClickListener implements
		android.view.View.OnClickListener {

	private final StaffInfoBean staff;

	@Override
	public void onClick(View view) {
		// Clicks do nothing until a multi-select screen has been attached to the adapter.
		if (owner.multiSelect != null) {
			String phone = staff.getPhone();
			String groupNo = staff.getGroupNo();
			if (owner.selectedStaff.get(phone) == null) {
				// The count shown is the full size, counting the member added next.
				owner.multiSelect.setSelectedCount(owner.selectedStaff.size() + 1);
				owner.selectedStaff.put(phone, staff);
				// Counts the group's members whose phones are now selected, including the one just
				// added.
				List drivers = (List) owner.staffByGroup.get(groupNo);
				int count = 0;
				int driverCount = drivers.size();
				for (Iterator iterator = drivers.iterator(); iterator.hasNext();) {
					StaffInfoBean driver = (StaffInfoBean) iterator.next();
					if (owner.selectedStaff.get(driver.getPhone()) != null)
						count++;
				}

				// For a group of 3 with 2 already selected, picking the third makes count 3, which
				// equals driverCount 3, so the group is marked. Groups missing from the loaded
				// list are left unmarked.
				if (count == driverCount) {
					GroupInfoBean group = owner.findGroup(groupNo);
					if (group != null)
						owner.selectedGroups.put(groupNo, group);
				}
			} else {
				// Removing any one member unmarks its group, so a later group click selects the
				// whole group again rather than clearing it.
				if (owner.selectedGroups.get(groupNo) != null)
					owner.selectedGroups.remove(groupNo);
				owner.selectedStaff.remove(phone);
				owner.multiSelect.setSelectedCount(owner.selectedStaff.size());
			}
			owner.notifyDataSetChanged();
		}
	}

	StaffCheckClickListener(EnterpriseStaffAdapter enterpriseallperson,
			StaffInfoBean staff) {
		super();
		owner = enterpriseallperson;
		this.staff = staff;
	}

	final EnterpriseStaffAdapter owner;
}
