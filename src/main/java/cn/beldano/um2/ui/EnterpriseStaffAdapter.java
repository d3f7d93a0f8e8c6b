/*
 * Feeds an expandable list with enterprise departments as groups and their staff as children,
 * keyed by department number. The constructor sorts the initial data. addGroup and addStaff then
 * take records one at a time, and the first call of each discards that initial data, so streamed
 * records replace it. The admin flag comes from finding the current user's phone among the staff
 * entries. Row views attach click, call and long-press listeners that reach back through this
 * adapter to its activity.
 */
package cn.beldano.um2.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.GroupComparator;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StaffComparator;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.AvatarViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 企业数据适配器
 */
public final class EnterpriseStaffAdapter extends BaseExpandableListAdapter {

    final AddressBookActivity activity;

    /**
     * Departments in display order, re-sorted with GroupComparator after each addition.
     */
    public List groups;

    /**
     * Maps a department number to its staff list, each list kept sorted by StaffComparator.
     */
    public HashMap staffByGroup;

    /**
     * Set by the first addGroup call, which clears the groups passed to the constructor before
     * adding.
     */
    public boolean groupsLoaded = false;

	public boolean staffLoaded = false;

	/**
	 * Becomes true once the current user is found as a type 0 staff entry; checkAdmin only rescans
	 * while it is false.
	 */
	public boolean admin = false;

    /**
     * Phone label of the current contact, read once when the adapter is created, so later changes
     * are not seen.
     */
    String currentPhone = ContactRegistry.getInstance().getCurrentContact().getLabel();

    public EnterpriseStaffAdapter(AddressBookActivity addressBookActivity, List groups, HashMap staffByGroup) {
        this.activity = addressBookActivity;
        Logger.info("企业数据适配器->构造");
        this.groups = groups;
        this.staffByGroup = staffByGroup;
        // The list and map are kept by reference, so sorting here also reorders the caller's
        // collections.
        sortGroups();
        for (String groupNo : (Set<String>) staffByGroup.keySet()) {
            Collections.sort((List) staffByGroup.get(groupNo), new StaffComparator());
        }
    }

    private void sortGroups() {
        GroupComparator groupComparator = new GroupComparator();
        Collections.sort(this.groups, groupComparator);
    }

    /**
     * Adds one department unless one with the same number is present; sorting and redraw happen
     * only on an actual addition. Example: constructor gets [A], then addGroup(B) twice leaves
     * [B], because the first call clears A and the second is a duplicate.
     */
    public final void addGroup(GroupInfoBean groupInfoBean) {
        if (!groupsLoaded) {
            this.groups.clear();
            groupsLoaded = true;
        }
        boolean exist = false;
        Iterator iterator = this.groups.iterator();
        while (iterator.hasNext()) {
        	GroupInfoBean group = (GroupInfoBean) iterator.next();
            if (group.getNo().equals(groupInfoBean.getNo())) {
                exist = true;
            }
        }
        if (!exist) {
            this.groups.add(groupInfoBean);
            sortGroups();
            notifyDataSetChanged();
        }
    }

	/**
	 * Adds a staff entry to its department's list, creating the list if needed; duplicates are
	 * matched by phone within that department only, and the first call empties the whole map.
	 */
	public final void addStaff(StaffInfoBean staffInfoBean) {
		if (!staffLoaded) {
			this.staffByGroup.clear();
			staffLoaded = true;
		}
		List staffList = (List) this.staffByGroup.get(staffInfoBean.getGroupNo());
		if (staffList == null) {
			staffList = new ArrayList();
		}
		boolean exist = false;
		Iterator iterator = staffList.iterator();
        while (iterator.hasNext()) {
        	StaffInfoBean staff = (StaffInfoBean) iterator.next();
            if (staff.getPhone().equals(staffInfoBean.getPhone())) {
                exist = true;
            }
        }
		
		if (!exist) {
			staffList.add(staffInfoBean);
			Collections.sort(staffList, new StaffComparator());
			// Adding the current user's own type 0 entry marks both this adapter and the app as
			// enterprise admin.
			if (this.currentPhone.equals(staffInfoBean.getPhone()) && staffInfoBean.getType() == 0) {
				this.admin = true;
				this.activity.app.enterpriseAdmin = true;
			}
			this.staffByGroup.remove(staffInfoBean.getGroupNo());
			this.staffByGroup.put(staffInfoBean.getGroupNo(), staffList);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns true at once if already admin; otherwise finds the first entry with the current
	 * phone and sets admin from whether its type is 0. No match leaves false. Example: a match
	 * with type 2 returns false; with type 0 it returns true and later calls skip the scan.
	 */
	public final boolean checkAdmin() {
		if (!this.admin) {
			for (String groupID : (Set<String>) this.staffByGroup.keySet()) {
				List s1 = (List) this.staffByGroup.get(groupID);
				boolean flag = false;
				for (Iterator iterator = s1.iterator(); iterator.hasNext();) {
					StaffInfoBean s2 = (StaffInfoBean) iterator.next();
					Logger.info((new StringBuilder(String.valueOf(this.currentPhone))).append("<->").append(s2.getPhone()).append("|type:").append(s2.getType()).toString());
					if (this.currentPhone.equals(s2.getPhone())) {
						flag = true;
						if (s2.getType() == 0) {
							this.admin = true;
						} else {
							this.admin = false;
						}
						break;
					}
				}

				// The inner break only leaves the staff loop, so this flag ends the department
				// loop once a match is found.
				if (flag) {
					break;
				}
			}

			return this.admin;
		} else {
			return true;
		}
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		String groupNo = ((GroupInfoBean) groups.get(groupPosition)).getNo();
		List staffs = (List) staffByGroup.get(groupNo);
		return staffs.get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return 0L;
	}

	@Override
	public final View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.context).inflate(
					R.layout.contactitem, null);
		}

        final StaffInfoBean staff = (StaffInfoBean) getChild(groupPosition, childPosition);
        
        AvatarViewHolder holder = new AvatarViewHolder(convertView);
        holder.setNameText(staff.getName(), 22f);
        activity.loadStaffAvatar(holder, staff);

        TextView contactName = (TextView) activity.findView(convertView, R.id.contactName_contact);
        TextView contactNum = (TextView) activity.findView(convertView, R.id.contactNum_contact);
        View status = activity.findView(convertView, R.id.status_contact);

		contactName.setText(staff.getName() + "");
		if (StringUtils.isNotEmpty(staff.getJob())) {
			contactNum.setText(staff.getJob() + "");
		} else {
			contactNum.setText("员工");
		}

		// A positive umid shows the in-app user icon; any other value shows the ordinary call
		// icon.
		if (staff.getUmid() > 0) {
			status.setBackgroundResource(R.drawable.x_user_um);
		} else {
			status.setBackgroundResource(R.drawable.common_call);
		}

		// Listeners are rebuilt on each bind so a recycled row never keeps the previous staff
		// entry or positions.
		convertView.setOnClickListener(new StaffClickListener(this, groupPosition, childPosition, staff));
		status.setOnClickListener(new StaffCallListener(this, staff));
		convertView.setOnLongClickListener(new StaffLongClickListener2(this, groupPosition, childPosition, staff));

		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		GroupInfoBean group = (GroupInfoBean) groups.get(groupPosition);
		List staffs = (List) staffByGroup.get(group.getNo());
		if (staffs != null) {
			return staffs.size();
		}
		return 0;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return 0L;
	}

	@Override
	public final View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.context).inflate(
					R.layout.item_expandtitle, null);
		}

        final GroupInfoBean group = (GroupInfoBean) getGroup(groupPosition);
        int size = getChildrenCount(groupPosition);

        View header = activity.findView(convertView, R.id.header);
        TextView titleTV = (TextView) activity.findView(convertView, R.id.title);
        TextView countTV = (TextView) activity.findView(convertView, R.id.count);

        titleTV.setText(group.getName());
		countTV.setText(size + "");
		if (isExpanded) {
			header.setBackgroundResource(R.drawable.group_expand);
		} else {
			header.setBackgroundResource(R.drawable.group_collapse);
		}

		convertView.setPadding(0, 10, 0, 10);
		// isExpanded is captured now, so a tap collapses the group if it was expanded at bind time
		// and expands it otherwise.
		convertView.setOnClickListener(new GroupToggleListener(this, isExpanded, groupPosition));
		convertView.setOnLongClickListener(new GroupLongClickListener(this, groupPosition, group));

		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
