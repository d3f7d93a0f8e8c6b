/*
 * Looks up the views of one board member row and holds them for CircleMemberBoardAdapter, which
 * builds a new holder on each getView call; the avatar views are wrapped by an AvatarViewHolder
 * over the same row.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.AvatarViewHolder;

/**
 * 圈子成员列表项的视图持有者
 */
public final class CircleMemberViewHolder {
	final CircleMemberBoardAdapter owner;

	AvatarViewHolder avatar;
	TextView name;
	TextView cell;
	TextView status;
	TextView isAdminView;

	public CircleMemberViewHolder(CircleMemberBoardAdapter owner, View view) {
		this.owner = owner;
		avatar = new AvatarViewHolder(view);

		name = (TextView) view.findViewById(R.id.name);
		cell = (TextView) view.findViewById(R.id.cell);
		status = (TextView) view.findViewById(R.id.status);
		isAdminView = (TextView) view.findViewById(R.id.isAdmin);

	}

	/**
	 * Hides with GONE rather than INVISIBLE, so a hidden admin mark takes no space in the row.
	 */
	public final void setAdminVisible(boolean visible) {
		if (visible) {
			this.isAdminView.setVisibility(TextView.VISIBLE);
		} else {
			this.isAdminView.setVisibility(TextView.GONE);
		}
	}
}
