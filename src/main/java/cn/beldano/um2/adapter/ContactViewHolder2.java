/*
 * Caches ContactSelectAdapter's row widgets in the view tag, so recycled rows skip the lookups.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.beldano.um2.ui.view.AvatarViewHolder;

final class ContactViewHolder2 {
	TextView nameView;
	TextView numberView;	
	ImageButton statusButton;
	View checkBox;
	AvatarViewHolder avatarView;
	View freeView;
}
