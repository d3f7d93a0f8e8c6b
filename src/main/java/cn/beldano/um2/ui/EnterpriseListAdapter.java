/*
 * Feeds an expandable list with enterprise departments as groups and their staff as children,
 * matched by group number. The constructor sorts the initial data; addGroup and addStaff then
 * merge records one at a time, and the first call of each discards that initial data so a sync
 * replaces it. Whether the current user is an administrator comes from their own staff entry and
 * is kept both in isAdmin and in the app's enterpriseAdmin. The long-press listeners attached by
 * the view methods consult checkAdmin before showing menus.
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

public final class EnterpriseListAdapter extends BaseExpandableListAdapter {

    final AddressBookActivity_Ver3 activity;
    /**
     * Set by the first addGroup call, which clears the constructor's groups before adding; nothing
     * here resets it, so later calls only merge.
     */
    public boolean groupsLoaded = false;
    public boolean isAdmin = false;
    /**
     * GroupInfoBean entries, kept sorted by GroupComparator after every change; group positions
     * index this list.
     */
    public List groups;
    /**
     * Maps a group number string to a List of StaffInfoBean sorted by StaffComparator; a group
     * without an entry has no children.
     */
    public HashMap staffByGroup;
    public boolean staffLoaded = false;
    /**
     * Read once when the adapter is built and compared with staff phones to find the current
     * user's own entry; a later change of current contact does not reach it.
     */
    String selfPhone = ContactRegistry.getInstance().getCurrentContact().getLabel();

    /**
     * The list and map are stored as given, so the sorting below reorders the caller's collections
     * too.
     */
    public EnterpriseListAdapter(AddressBookActivity_Ver3 activity, List list, HashMap hashMap) {
        this.activity = activity;
        Logger.debug("企业数据适配器->构造");
        this.groups = list;
        this.staffByGroup = hashMap;
        sortGroups();
        // Each map value is sorted in place; a value that is not a List would fail the cast.
        Iterator it = hashMap.keySet().iterator();
        while (it.hasNext()) {
            Collections.sort((List) hashMap.get((String) it.next()), new StaffComparator());
        }
    }

    private void sortGroups() {
        Collections.sort(this.groups, new GroupComparator());
    }

    public final void addGroup(GroupInfoBean groupInfoBean) {
        if (!this.groupsLoaded) {
            this.groups.clear();
            this.groupsLoaded = true;
        }
        // Duplicates are found by group number: a second record with number 12 is dropped even if
        // its name or version differ.
        boolean flag = false;
        Iterator it = this.groups.iterator();
        while (it.hasNext()) {
            if (((GroupInfoBean) it.next()).getNo().equals(groupInfoBean.getNo())) {
                flag = true;
            }
        }
        if (!flag) {
            // Only a new group triggers a re-sort and a redraw.
            this.groups.add(groupInfoBean);
            sortGroups();
            notifyDataSetChanged();
        }
    }

    public final void addStaff(StaffInfoBean staffInfoBean) {
        if (!this.staffLoaded) {
            this.staffByGroup.clear();
            this.staffLoaded = true;
        }
        // A group seen for the first time gets a new list, which is put into the map below.
        List list = (List) this.staffByGroup.get(staffInfoBean.getGroupNo());
        if (list == null) {
            list = new ArrayList<>();
        }
        // Staff within a group are unique by phone; a second record with the same phone is
        // ignored, changed fields included.
        boolean flag = false;
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((StaffInfoBean) it.next()).getPhone().equals(staffInfoBean.getPhone())) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            list.add(staffInfoBean);
            Collections.sort(list, new StaffComparator());
            // The user's own entry sets both admin flags: type 0 makes them true, any other type
            // false.
            if (this.selfPhone.equals(staffInfoBean.getPhone())) {
                if (staffInfoBean.getType() == 0) {
                    this.isAdmin = true;
                    this.activity.app.enterpriseAdmin = true;
                } else {
                    this.isAdmin = false;
                    this.activity.app.enterpriseAdmin = false;
                }
            }
            // The put stores a newly created list; for an existing list it puts back the same
            // object.
            this.staffByGroup.remove(staffInfoBean.getGroupNo());
            this.staffByGroup.put(staffInfoBean.getGroupNo(), list);
            notifyDataSetChanged();
        }
    }

    // Finds the current user's own staff entry; type 0 marks an administrator
    public final boolean checkAdmin() {
        // A true flag is returned without a rescan, so it stays true until addStaff sees the
        // user's entry with another type.
        if (!this.isAdmin) {
            Iterator it = this.staffByGroup.keySet().iterator();
            while (it.hasNext()) {
                Iterator it2 = ((List) this.staffByGroup.get((String) it.next())).iterator();
                while (it2.hasNext()) {
                    StaffInfoBean staffInfoBean = (StaffInfoBean) it2.next();
                    Logger.debug(this.selfPhone + "<->" + staffInfoBean.getPhone() + "|type:" + staffInfoBean.getType());
                    // The first entry with the user's phone decides: type 3 sets both flags false
                    // and returns false. If no entry matches, the flags are left alone and false
                    // is returned.
                    if (this.selfPhone.equals(staffInfoBean.getPhone())) {
                        if (staffInfoBean.getType() == 0) {
                            this.isAdmin = true;
                            this.activity.app.enterpriseAdmin = true;
                        } else {
                            this.isAdmin = false;
                            this.activity.app.enterpriseAdmin = false;
                        }
                        return this.isAdmin;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final Object getGroup(int i) {
        return this.groups.get(i);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final long getGroupId(int i) {
        return 0;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        View itemView;
        if (view == null) {
            // A fresh row is inflated only when the list offers no recycled view.
            itemView = LayoutInflater.from(this.activity.context).inflate(R.layout.item_expandtitle, null);
        } else {
            itemView = view;
        }
        GroupInfoBean groupInfoBean = (GroupInfoBean) getGroup(groupPosition);
        int childrenCount = getChildrenCount(groupPosition);
        View findView = AddressBookActivity_Ver3.findView(itemView, R.id.header);
        TextView textView = (TextView) AddressBookActivity_Ver3.findView(itemView, R.id.title);
        TextView textView2 = (TextView) AddressBookActivity_Ver3.findView(itemView, R.id.count);
        textView.setText(groupInfoBean.getName());
        // Shows the group's child count: 3 staff give "3", and a group with no map entry shows
        // "0".
        textView2.setText(childrenCount + "");
        if (isExpanded) {
            findView.setBackgroundResource(R.drawable.group_expand);
        } else {
            findView.setBackgroundResource(R.drawable.group_collapse);
        }
        // Padding is in pixels, 10 above and 10 below.
        itemView.setPadding(0, 10, 0, 10);
        // New listeners are attached on every bind, so they carry this position and expansion
        // state rather than those of the row the view was recycled from.
        itemView.setOnClickListener(new GroupClickListener(this, isExpanded, groupPosition));
        itemView.setOnLongClickListener(new GroupLongClickListener2(this, groupPosition, groupInfoBean));
        return itemView;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Looks up the group's number, then takes the child from that group's staff list.
        return ((List) this.staffByGroup.get(((GroupInfoBean) this.groups.get(groupPosition)).getNo())).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        View itemView;
        if (view == null) {
            itemView = LayoutInflater.from(this.activity.context).inflate(R.layout.item_enterprise_list, null);
        } else {
            itemView = view;
        }
        StaffInfoBean staffInfoBean = (StaffInfoBean) getChild(groupPosition, childPosition);
        // A holder is made on each bind, and the activity then loads the staff avatar into it.
        AvatarViewHolder avatarViewHolder = new AvatarViewHolder(itemView);
        avatarViewHolder.setNameText(staffInfoBean.getName(), 22.0f);
        this.activity.loadStaffAvatar(avatarViewHolder, staffInfoBean);
        TextView textView = (TextView) AddressBookActivity_Ver3.findView(itemView, R.id.contactName_contact);
        TextView textView2 = (TextView) AddressBookActivity_Ver3.findView(itemView, R.id.contactNum_contact);
        textView.setText(staffInfoBean.getName() + "");
        // When StringUtils finds no job text, the label 员工 (staff) is shown instead.
        if (StringUtils.isNotEmpty(staffInfoBean.getJob())) {
            textView2.setText(staffInfoBean.getJob() + "");
        } else {
            textView2.setText("员工");
        }
        itemView.setOnClickListener(new StaffClickListener2(this, groupPosition, childPosition, staffInfoBean));
        itemView.setOnLongClickListener(new StaffLongClickListener3(this, groupPosition, childPosition, staffInfoBean));
        return itemView;
    }

    @Override
    public final int getChildrenCount(int i) {
        // Returns 0 for a group whose number has no map entry, such as a department without staff.
        List list = (List) this.staffByGroup.get(((GroupInfoBean) this.groups.get(i)).getNo());
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
