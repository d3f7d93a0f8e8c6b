/*
 * Shows an enterprise's groups as expandable rows with their staff as children, and tracks a
 * multi-selection over both. The constructor loads every group for the current org id from the
 * enterprise database, sorts them, and caches each group's sorted staff in staffByGroup under the
 * group number. Row views attach the listeners in this package, which edit selectedGroups (keyed
 * by group number) and selectedStaff (keyed by phone), then call notifyDataSetChanged. Redrawing a
 * group row then pushes the selected-staff count to the attached multi-select screen.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.GroupComparator;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StaffComparator;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.enterprise.EnterpriseMultiSelect;
import cn.beldano.um2.ui.view.AvatarViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalDb;

public final class EnterpriseStaffAdapter extends BaseExpandableListAdapter {

	Context context;
	ExpandableListView listView;
	MyApp app;
	FinalDb db;
	public List groups;//group信息列表
	public HashMap staffByGroup;//group->[staff]对应的职员信息表;
	public HashMap selectedGroups;//选中的群组
	public HashMap selectedStaff;//选中的职员号码
	EnterpriseMultiSelect multiSelect = null;
	
	public EnterpriseStaffAdapter(
			Context context,ExpandableListView listView
	) {
		super();
		Logger.info("多选人员企业数据适配器");
		this.context = context;
		this.listView = listView;
		this.app = MyApp.instance;
		this.db = EnterpriseDB.getDB(context);
		this.selectedStaff = 
				new HashMap();
		this.selectedGroups = 
				new HashMap();
		this.groups = 
				new ArrayList();
		this.staffByGroup = 
				new HashMap();
		// If any query throws, a toast is shown and loading stops. Groups already fetched stay in
		// the list, and groups after the failure get no staffByGroup entry, so getChildrenCount
		// reports 0 for them.
		try{
			groups = this.db.findAllByWhere(
					GroupInfoBean.class, 
					"enterpriseId==" + app.enterpriseInfo.getOrgId()
			);
			Collections.sort(groups, new GroupComparator());
			for(GroupInfoBean group:(List<GroupInfoBean>)groups){
				List staffs = new ArrayList();
				staffs = this.db.findAllByWhere(
						StaffInfoBean.class, 
						"enterpriseId==" + 
						app.enterpriseInfo.getOrgId() +
						" and groupNo=='" + 
						group.getNo() + "'"
				);
				Collections.sort(staffs, new StaffComparator());
				// The group number is the key that getChild, getChildrenCount and the check
				// listeners all use to find a group's staff.
				staffByGroup.put(group.getNo(), staffs);
			}		
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showShortToast(context, "数据异常");
		}	
	}

	/**
	 * Only selectAll sets this flag; single staff or group clicks leave it unchanged.
	 */
	public boolean allSelected = false; 
	/**
	 * Linear scan comparing group numbers with equals; returns null when no loaded group matches.
	 */
	public final GroupInfoBean findGroup(String groupNo) {
		for(Iterator iterator = groups.iterator(); iterator.hasNext();) {
			GroupInfoBean groupInfo = (GroupInfoBean)iterator.next();
			if(groupInfo.getNo().equals(groupNo)) {
				return groupInfo;
			}
		}
		return null;
	}
	
	public final void expandGroup(int indexGroup) {
		listView.expandGroup(indexGroup);
		listView.setSelectedChild(indexGroup, -1, true);
	}
	
	public final void setMultiSelect(EnterpriseMultiSelect multiSelect) {
		this.multiSelect = multiSelect;
	}
	
	/**
	 * Marks or unmarks every loaded group and every cached staff member, keyed by phone, so
	 * members sharing a phone share one entry. It does not call notifyDataSetChanged or update the
	 * multi-select count, so the caller must refresh the list for the change to show.
	 */
	public final void  
		selectAll(boolean flag) {
		
		Iterator gIte = groups.iterator();
		while(gIte.hasNext()){
			GroupInfoBean group = (GroupInfoBean)gIte.next();
			if(flag){
				selectedGroups.put(group.getNo(), group);
			}else{
				selectedGroups.remove(group.getNo());
			}
		}
		
		Iterator sIte = staffByGroup.keySet().iterator();
		while(sIte.hasNext()){
			String groupNo = (String)sIte.next();
			List staffs = (List)staffByGroup.get(groupNo);
			Iterator sIte2 = staffs.iterator();
			while(sIte2.hasNext()){
				StaffInfoBean staff = (StaffInfoBean)sIte2.next();
				if(flag){
					selectedStaff.put(staff.getPhone(), staff);
				}else{
					selectedStaff.remove(staff.getPhone());
				}
			}
		}
		
		
		allSelected = flag;
	}
	
	public final void collapseGroup(int indexGroup) {
		listView.collapseGroup(indexGroup);
	}
	
	/**
	 * Maps the group position to its group number, then indexes into that group's cached staff
	 * list.
	 */
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		GroupInfoBean groupInfo = 
				(GroupInfoBean)groups
				.get(groupPosition);
		String groupNo = 
				groupInfo.getNo();
		List staffs = 
				(List)staffByGroup.
				get(groupNo);
		return staffs.get(childPosition);
		
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return 0L;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		// A recycled row is reused as is, and a layout is inflated only when none is passed in.
		if (view == null)
			view = LayoutInflater.from(context).inflate(
					R.layout.item_enterprise_staff, null);	
		StaffInfoBean staff = (StaffInfoBean)getChild(
				groupPosition,childPosition);
		
		
		// A fresh holder wraps the row on each bind, so avatar state from a recycled row is always
		// overwritten by the next two branches.
		AvatarViewHolder viewHolder = new AvatarViewHolder(view);
		// The avatar is looked up by umid; when no bitmap is cached, the staff name is drawn in
		// its place at size 22.
		Bitmap bmp = MyApp.instance.iconLoader.getBitmap(staff.getUmid());
		if(bmp!=null){
			viewHolder.setBitmap(bmp);
		}else{
			viewHolder.setNameText(staff.getName(), 22.0F);
		}
		viewHolder.iconView.setOnClickListener(new StaffCardClickListener(this, staff));
		TextView nameView = (TextView)view.findViewById(R.id.contactName_contact);
		TextView detailView = (TextView)view.findViewById(R.id.contactNum_contact);
		View selector = (View)view.findViewById(R.id.status_contact);
		
		nameView.setText(staff.getName() + "");
		String job = staff.getJob();
		if(StringUtils.isNotEmpty(job))
			detailView.setText(job + "");
		else
			detailView.setText("员工");
		
		
		// The check mark comes from the phone key, the same key that StaffCheckClickListener and
		// GroupCheckClickListener write.
		if(selectedStaff.get(staff.getPhone()) != null)
			selector.setBackgroundResource(R.drawable.invite_check_checked_bg);
		else
			selector.setBackgroundResource(R.drawable.invite_check_bg);
		view.setOnClickListener(new StaffCheckClickListener(this, staff));
		
		return view;
	}
	
	@Override
	public final int getChildrenCount(int groupPosition) {
		GroupInfoBean groupInfo = (GroupInfoBean)groups.get(groupPosition);
		String groupNO = groupInfo.getNo();
		List peoples = (List)staffByGroup.get(groupNO);
		if(peoples != null)
			return peoples.size();
		else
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
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(
					R.layout.item_enterprise_group, null);
		// The selected count is refreshed whenever a group row is drawn, which is how changes made
		// by the click listeners reach the multi-select screen after notifyDataSetChanged.
		if(multiSelect != null)
			multiSelect.setSelectedCount(selectedStaff.size());// 更新结果
		GroupInfoBean groupInfo = (GroupInfoBean)getGroup(groupPosition);
		View header = view.findViewById(R.id.header);
		TextView nameView = (TextView)view.findViewById(R.id.title);
		ImageView countView = (ImageView)view.findViewById(R.id.count);
		// A group named "A" with 3 cached staff shows "A   (3人)".
		String text = groupInfo.getName() + "   (" + getChildrenCount(groupPosition) + "人)";// 小组群名
		nameView.setText(text);	
		if(isExpanded)
			header.setBackgroundResource(R.drawable.group_expand);
		else
			header.setBackgroundResource(R.drawable.group_collapse);
		view.setPadding(0, 10, 0, 10);
		if(selectedGroups.get(groupInfo.getNo()) != null)
			countView.setBackgroundResource(R.drawable.invite_check_checked_bg);
		else
			countView.setBackgroundResource(R.drawable.invite_check_bg);
		countView.setOnClickListener(new GroupCheckClickListener(this, groupInfo));
		// The toggle listener captures isExpanded at bind time, so it relies on the row being
		// rebound after each expand or collapse to keep the flag current.
		view.setOnClickListener(new GroupToggleClickListener(this, isExpanded, groupPosition));
		return view;
	}	//返回组的视图对象

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
