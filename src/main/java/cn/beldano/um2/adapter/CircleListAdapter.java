/*
 * Renders one of three row kinds into a shared list-item layout, chosen once by type at
 * construction: people you may know, circle info entries, and either the user's circles or a
 * member list picked by subType. Each getView reuses or inflates the row, wraps it in a
 * ContactInfoHolder, then casts the item to the class that type implies, so the list contents must
 * match the type. Member rows attach a MemberMessageClickListener that starts an in-app call.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleInfoItem;
import cn.beldano.um2.data.store.CircleMember;
import cn.beldano.um2.data.store.ColonRecord;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.ContactInfoHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的圈子列表样式适配器
 * <p>
 * type 1 ----可能认识的人 <br>
 * type 2 ----圈子信息条目 <br>
 * type 3 ----我的圈子或成员列表（由 subType 区分） <br>
 * 
 */
public final class CircleListAdapter extends BaseAdapter {

	Context context;

	/**
	 * Both constructors replace this empty list with the caller's list, which is stored without a
	 * copy.
	 */
	public List items = new ArrayList();;

	/**
	 * 1, 2 or 3; any other value returns the row without filling it.
	 */
	int type;

	int subType = 0;

	public CircleListAdapter(Context context, int type, List items) {
		this.context = context;
		this.type = type;
		this.items = items;
		Logger.debug("type:" + type);
		Logger.debug("list size:" + items.size());
	}

	/**
	 * This constructor always sets type 3; subType 0 selects the user's own circles, and any other
	 * value selects a member list.
	 */
	public CircleListAdapter(Context context, List items, int subType) {
		this.context = context;
		this.type = 3;
		this.items = items;
		this.subType = subType;
	}

	// UI display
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

		// Inflate when nothing is recycled or the recycled row has lost its data view; a throwaway
		// holder is built only to probe for it.
		if (convertView == null
				|| new ContactInfoHolder(convertView).dataView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.circle_lbs_list_item, null);
		}
		ContactInfoHolder holder = new ContactInfoHolder(convertView);

		switch (type) {

		case 1:// 可能认识的人
		{
			Logger.info("可能认识的人--");
			CircleMember cm = (CircleMember) items.get(position);
			holder.sexView.setVisibility(View.GONE);

			if (StringUtils.isNotEmpty(cm.getName())) {
				holder.setName(cm.getName());
			} else {
				// Without a name, the photo field is shown as the name text instead.
				holder.setName(cm.getPhoto());
			}
			holder.setPhotoText(cm.getName());
			Bitmap bitmap = MyApp.instance.iconLoader.getBitmap(cm.getPhoto());
			if (bitmap != null) {
				holder.setPhoto(bitmap);
			}

			holder.setAdminVisible(cm.isAdmin());
		}

			break;
		case 2:
		{
			CircleInfoItem cii = (CircleInfoItem) items.get(position);
			ColonRecord cr = cii.getRecord();
			try {
				// A third field of 1 maps to false, and anything else to true; a value that fails
				// to parse also gives true. So "1" gives false, while "0" and "x" give true.
				boolean sex = Integer.parseInt(cr.getThird()) == 1 ? false
						: true;
				holder.setSex(sex);
			} catch (NumberFormatException e) {
				holder.setSex(true);
			}
			holder.setPhotoText(cr.getFirst());
			Bitmap bitmap = MyApp.instance.iconLoader.getBitmap(cii.getPhoto());
			if (bitmap != null) {
				holder.setPhoto(bitmap);
			}

			holder.setName(cr.getFirst());
			// With a fifth field, the data panel is rebuilt as a vertical stack of time above that
			// text; such a view is inflated afresh before reuse.
			if (StringUtils.isNotEmpty(cr.getFifth())) {
				LinearLayout panel = (LinearLayout) convertView
						.findViewById(R.id.data_panel);
				panel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				panel.removeAllViews();
				TextView sp = new TextView(context);
				TextView t = new TextView(context);
				sp.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				t.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				sp.setText(cr.getFifth());
				t.setText(StringUtils.toDateString(cii.getTime()));
				panel.setOrientation(LinearLayout.VERTICAL);
				panel.addView(t);
				panel.addView(sp);

			} else {
				if (cii != null && holder.dataView != null) {
					holder.setData(StringUtils.toDateString(cii.getTime()));
				}
			}
		}

			break;
		case 3:
		{
			if (subType == 0)// 我的圈子
			{
				CircleBean cb = (CircleBean) items.get(position);
				holder.sexView.setVisibility(View.GONE);
				holder.dataView.setVisibility(View.GONE);
				holder.setName(cb.getCircleName());
				// This local type shadows the adapter's type field for the rest of the block.
				int type = cb.getCircleType();
				String circleTypeName = StringUtils.getCircleTypeName(type);
				Logger.info("cirlce type id:" + type + ",text is :"
						+ circleTypeName);

				holder.setPhotoText(circleTypeName);
				// 是否为自己的 type=1
				if (cb.getUserType() == 1) {
					holder.setCircleOwnVisible(true);
				} else {
					holder.setCircleOwnVisible(false);
				}
				// The photo text view is restyled as a green badge with the type name in white at
				// size 15.
				holder.photoHolder.iconView.setBackgroundColor(Color
						.parseColor("#88cc00"));
				holder.photoHolder.iconView.setTextColor(Color.WHITE);
				holder.photoHolder.iconView.setText(circleTypeName);
				holder.photoHolder.iconView.setTextSize(15);
				// The circle id is shown as the row's data text.
				holder.setData(String.valueOf(cb.getCircleId()));
			} else// 成员列表
			{
				InfoBean cm = (InfoBean) items.get(position);
				Logger.verbose("cm.getSex():" + cm.getState());
				// State 0 is passed to setSex as true, and any other state as false.
				holder.setSex(cm.getState() == 0 ? true : false);
				holder.setName(cm.getCode());
				holder.setPhotoText(cm.getCode());
				Bitmap bitmap = MyApp.instance.iconLoader.getBitmap(cm
						.getSort());
				if (bitmap != null) {
					holder.setPhoto(bitmap);
				}

				// The data text ends up empty because the second setData overwrites the sort
				// value; the view then serves as an icon-only call button.
				holder.setData(String.valueOf(cm.getSort()));
				// 点击图标呼叫
				holder.setData("");
				holder.dataView.setBackgroundResource(R.drawable.user_um);
				holder.dataView
						.setOnClickListener(new MemberMessageClickListener(
								this, cm));
			}

		}
			break;
		default:
			break;
		}
		return convertView;
	}
}
