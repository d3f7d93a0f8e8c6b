/*
 * Shows circle members with the administrator moved to the top, each row with name, photo, phone,
 * admin mark and action views. Three listeners per row hand the member to the card, invite and
 * call actions. These listeners read context, source and circleName back from this adapter.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.ui.view.ContactInfoHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子成员列表的适配器
 */
public final class CircleMemberAdapter extends BaseAdapter {

	public List items;

	Context context;

	public boolean editable = false;

	/**
	 * MemberCardClickListener sends this as the card screen's tag; callers may replace it before
	 * clicks.
	 */
	public String source = "CircleMemberView";// 调用层跟踪

	/**
	 * InviteClickListener puts this in the invitation text.
	 */
	public String circleName;

	public CircleMemberAdapter(Context context, List list, String circleName) {
		this.circleName = circleName;
		// The first member with index 1 is removed from the caller's list, which changes that list
		// in place. The rest are then copied and that member is inserted at position 0. For
		// example, [a, b(admin), c] becomes [b, a, c]; with no such member the order is kept.
		InfoBean admin = null;// 组中的管理员
		for (int i = 0; i < list.size(); i++) {
			admin = (InfoBean) list.get(i);
			if (1 == admin.getIndex()) {
				list.remove(i);
				break;
			}
			admin = null;
		}
		items = new ArrayList(list);
		if (admin != null) {
			items.add(0, admin);// 管理员显示在第一位

		}
		this.context = context;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.circle_lbs_list_item, null);
		}
		InfoBean cm = (InfoBean) items.get(position);// 当前条目信息 封装实体（名字电话头像等）
		ContactInfoHolder holder = new ContactInfoHolder(convertView);
		holder.setData("");
		holder.sexView.setVisibility(View.GONE);
		if (cm != null) {
			holder.setName(cm.getCode());
		}

		holder.setPhotoText(cm.getCode());
		Bitmap bitmap = MyApp.instance.iconLoader.getBitmap(cm.getSort());
		if (bitmap != null) {
			holder.setPhoto(bitmap);
		}

		holder.setCell(cm.getUrl());
		// Fixes the data view at 42 by 42 pixels, since setWidth and setHeight take pixels.
		int edgeLength = 42;

		holder.dataView.setHeight(edgeLength);
		holder.dataView.setWidth(edgeLength);

		// Any positive index shows the admin mark here, while the constructor moves only index 1
		// to the top.
		if (cm.getIndex() > 0) {
			holder.setAdminVisible(true);
		} else {
			holder.setAdminVisible(false);
		}
		holder.photoHolder.iconView
				.setOnClickListener(new MemberCardClickListener(this, cm));
		// Members with sort 0 get the invite view and the common call icon;
		// MemberCallClickListener likewise dials the phone number directly when sort is not
		// positive.
		if (0 == cm.getSort()) {
			holder.setInviteVisible(true);
			holder.dataView.setBackgroundResource(R.drawable.common_call);
		} else {
			holder.setInviteVisible(false);
			holder.dataView.setBackgroundResource(R.drawable.user_um);
		}
		holder.inviteView.setOnClickListener(new InviteClickListener(this, cm));
		holder.dataView
				.setOnClickListener(new MemberCallClickListener(this, cm));

		return convertView;
	}
}
