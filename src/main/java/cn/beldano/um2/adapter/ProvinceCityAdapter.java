/*
 * Feeds an expandable list from two parallel lists: groups holds one object per group, and
 * children holds, at the same index, a List of that group's items. Group and child rows both show
 * their object's toString text. Child rows reuse convertView, while group rows are inflated fresh
 * on every call, with an arrow drawable chosen by whether the group is expanded.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ValueCache;

import java.util.ArrayList;
import java.util.List;

public final class ProvinceCityAdapter extends BaseExpandableListAdapter
{

	Context context;
	/**
	 * Both initial lists are replaced by the constructor's arguments.
	 */
	public List groups = new ArrayList(); 
	/**
	 * Each entry must be a List, and there must be one entry for every group index, or getChild
	 * and getChildrenCount fail.
	 */
	public List children = new ArrayList();
	ValueCache cache;

	
	
	public ProvinceCityAdapter(Context context, List groups,
			List children) {
		this.context = context;
		this.children = children;
		this.groups = groups;
		cache = new ValueCache();
	}
	
	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	/**
	 * Ids are positions within a group, so children of different groups share ids.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		// Only a missing row is inflated; the text view is looked up on every call.
		if (convertView == null)
		{
	        LayoutInflater inflate = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    convertView = inflate.inflate(R.layout.circle_child_view, null);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.circle_childitem_tv_name);
		textView.setText(getChild(groupPosition, childPosition).toString());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Group 2 with a child list of 5 items reports 5 children.
		return ((List) children.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored and a new group row is built on each call.
		convertView = inflate.inflate(R.layout.circle_group_view, null);
		TextView textView = (TextView) convertView
				.findViewById(R.id.circle_groupitem_tv_title);
		textView.setText(getGroup(groupPosition).toString());
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.circle_groupitem_imgview_icon);
		// An expanded group shows circle_down and a collapsed one circle_up.
		if (isExpanded)
			imageView.setBackgroundResource(R.drawable.circle_down);
		else
			imageView.setBackgroundResource(R.drawable.circle_up);
		return convertView;
	}

	/**
	 * Every child is selectable, so clicks on child rows are delivered.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
