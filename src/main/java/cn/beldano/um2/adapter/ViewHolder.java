/*
 * Groups the avatar, name text, detail text, status icon and root view of one list row.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.ui.view.AvatarViewHolder;

final class ViewHolder
{
   AvatarViewHolder avatar;
   TextView nameText;
   TextView detailText;
   ImageView statusIcon;
   View rowView;
}
