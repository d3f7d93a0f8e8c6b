/*
 * Lists circles as rows with a type badge, a name cut to eight characters, an owner marker, and a
 * background chosen by the row's place in the list. Each row gets two listeners carrying the bean
 * and the position: the icon opens the circle's board and the more view opens its chat.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.beldano.um2.R;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.CircleItemHolder;

import java.util.List;

/**
 * 圈子主列表适配器
 */
public final class CircleMainAdapter extends BaseAdapter {

	public List items;

	Context context;

	public CircleMainAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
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
			convertView = inflater.inflate(R.layout.circle_main_list_item,
					null);
		}
		CircleItemHolder circleItemHolder = new CircleItemHolder(
				convertView);

		CircleBean cb = (CircleBean) items.get(position);
		String type = StringUtils.getCircleTypeName(cb.getCircleType());
		String circleName = cb.getCircleName();
		circleItemHolder.iconView.setText(type);
		
		// Names longer than 8 characters show their first 8 followed by "...", so a 10-character
		// name loses its last 2.
		if (circleName.length() > 8) {
			circleItemHolder.titleView.setText(circleName.substring(0, 8)
					+ "...");
		} else {
			circleItemHolder.titleView.setText(circleName);
		}

		// The count text is cleared only when there are users; otherwise it keeps what the layout
		// or a recycled row held.
		if (cb.getUserCount() > 0) {
			circleItemHolder.countView.setText("");
		}

		// 是否为自己的 type=1
		if (cb.getUserType() == 1) {
			circleItemHolder.setOwnVisible(true);
		} else {
			circleItemHolder.setOwnVisible(false);
		}
		// This is the index of the last row. With 3 items it is 2, so row 0 gets the top
		// background, row 2 the bottom and row 1 the middle. A single item gives 0 and the plain
		// list background; an empty list sets nothing.
		int listSize = items.size() - 1;
		// 中间
		if (listSize > 0) {
			int resId = R.drawable.x_bg_middle_others;
			if (position == listSize) { // 底部
				resId = R.drawable.x_bg_bottom_others;
			} else if (position == 0) { // 头部
				resId = R.drawable.x_bg_top_others;
			}
			circleItemHolder.panelView.setBackgroundResource(resId);
		} else if (listSize == 0) {
			circleItemHolder.panelView
					.setBackgroundResource(R.drawable.goble_list_bg);
		}

		circleItemHolder.iconView.setOnClickListener(new CircleBoardClickListener(this,cb,position));
		circleItemHolder.moreView.setOnClickListener(new CircleEnterClickListener(this,cb,position));

		return convertView;
	}
}
