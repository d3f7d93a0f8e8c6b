/*
 * Caches one contact row's name, number, status icon and avatar for ContactAdapter's view reuse.
 */
package cn.beldano.um2.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.ui.view.AvatarViewHolder;

final class ContactViewHolder4
{
    TextView nameView;
    TextView numberView;
    ImageView statusView;
    AvatarViewHolder avatarView;
}
