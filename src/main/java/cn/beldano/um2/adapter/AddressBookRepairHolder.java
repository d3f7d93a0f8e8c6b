/*
 * Groups the widgets of one list row: an avatar holder, three text views, a layout, and call and
 * message buttons.
 */
package cn.beldano.um2.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldano.um2.ui.view.AvatarViewHolder;

final class AddressBookRepairHolder
{
    AvatarViewHolder avatarView;
    TextView nameView;
    TextView countView;
    TextView numberView;
    LinearLayout layout;
    Button callButton;
    Button messageButton;
}
