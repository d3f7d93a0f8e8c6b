/*
 * Lists circle members on a board, each row with an avatar, name, phone, admin mark and a status
 * view whose background follows one adapter-wide display mode. setDisplayMode only stores the
 * value, so callers must refresh the list for rows to change.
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
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子成员版面列表适配器
 */
public final class CircleMemberBoardAdapter extends BaseAdapter {
	/**
	 * 1 clears the status background, 2 shows the edit image and 3 the delete image; other values
	 * leave whatever a recycled row had.
	 */
	private int displayMode = 1;

	/**
	 * The constructor replaces this with the caller's list.
	 */
	public List items = new ArrayList();;

	Context context;

	public CircleMemberBoardAdapter(Context context, List list) {
		this.context = context;
		items = list;
	}

	public final int getDisplayMode() {
		return displayMode;
	}

	public final void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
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
			convertView = inflater.inflate(
					R.layout.circle_member_board_list_item, null);
		}

		InfoBean member = (InfoBean) items.get(position);

		// A new holder is built on every call, so view lookups repeat even for recycled rows.
		CircleMemberViewHolder holder = new CircleMemberViewHolder(this,
				convertView);

		Logger.debugTagged("CircleMember", "name:" + member.getCode());
		Logger.debugTagged("CircleMember", "isAdmin:" + (member.getIndex() == 1));
		Logger.debugTagged("CircleMember", "cell:" + member.getUrl());

		// Only index 1 counts as admin on this board.
		if (member.getIndex() == 1) {
			holder.setAdminVisible(true);
		} else {
			holder.setAdminVisible(false);
		}

		// Members with an empty code get the default contact photo. Otherwise the code is shown as
		// avatar text, and a cached bitmap keyed by sort replaces it when one is found.
		if (StringUtils.isEmpty(member.getCode())) {
			holder.avatar.setPhotoResource(R.drawable.contact_photo);
		} else {
			String displayTxt = member.getCode();
			holder.avatar.setNameText(displayTxt, 22f);
			Bitmap bitmap = MyApp.instance.iconLoader.getBitmap(member
					.getSort());
			if (bitmap != null) {
				holder.avatar.setBitmap(bitmap);
			}
		}
		String name = member.getCode();
		holder.name.setText(name);
		String cell = member.getUrl();
		holder.cell.setText(cell);

		switch (displayMode) {
		case 1:
			holder.status.setBackgroundDrawable(null);
			break;
		case 2:
			holder.status.setBackgroundResource(R.drawable.btn_edit);
			break;
		case 3:
			holder.status.setBackgroundResource(R.drawable.btn_delete);

			break;
		default:
			break;
		}

		return convertView;
	}
}
