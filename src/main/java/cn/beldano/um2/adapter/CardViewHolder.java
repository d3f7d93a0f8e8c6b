/*
 * Groups the row widgets that ContactCardListAdapter looks up for each inflated card row.
 */
package cn.beldano.um2.adapter;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.beldano.um2.ui.view.AvatarViewHolder;

final class CardViewHolder {
	TextView nameView;
	TextView numberView;	
	ImageButton statusButton;
	CheckBox checkBox;
	AvatarViewHolder avatarView;
}
