/*
 * Lists the app's contacts as selectable cards. The list is a copy of the global contacts; in mode
 * 2 its first entry is dropped. In mode 1, the entry whose index is 800 is shown with the user's
 * own name and the current contact's label. Selection lives in a static field on the selecting
 * activity; CardCheckChangeListener writes it and every bind reads it, so only one row shows
 * checked.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.ui.PersonalCardSelectActivity;
import cn.beldano.um2.ui.view.AvatarViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public final class ContactCardListAdapter extends BaseAdapter {
	private Context context;
	public HashMap checkedStates = new HashMap();
	public ArrayList cards;
	/**
	 * Fallback name; the constructor replaces it with MyApp's name when that name is non-empty.
	 */
	String defaultName = "未设置姓名";
	private int mode = 0;
	public boolean editable;

	public ContactCardListAdapter(Context context, int type) {
		// The list is copied, so the removal below does not alter the shared contact list.
		this.cards = new ArrayList(MyApp.instance.contacts);
		this.editable = false;
		this.context = context;
		this.mode = type;
		if (MyApp.instance.name.length() > 0) {
			defaultName = MyApp.instance.name;
		}
		if (type == 2) {
			// Removes position 0 of the copy; an empty contact list throws
			// IndexOutOfBoundsException here.
			cards.remove(0);
		}
	}
	public final int getCount() {
		return cards.size();
	}
	public final Object getItem(int position) {
		return cards.get(position);
	}
	public final long getItemId(int position) {
		return position;
	}
	public final View getView(int position, View view, ViewGroup parent) {
		DeviceProfile item = (DeviceProfile) cards.get(position);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so the recycled view argument is ignored and
		// nothing from earlier binds carries over.
		view = inflater.inflate(R.layout.personalcardlistitem, null);
		CardViewHolder holder = new CardViewHolder();
		holder.nameView = (TextView) view.findViewById(R.id.name_selection);
		holder.numberView = (TextView) view.findViewById(R.id.number_selection);
		holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox_selection);
		holder.statusButton = (ImageButton) view.findViewById(R.id.status_selection);
		holder.avatarView = new AvatarViewHolder(view);
		if ((item.getSlotD().getIndex() == 800 & mode == 1)){
			//当前的这一条联系人信息是UM小秘书的时候，要重新命名，
			holder.nameView.setText(defaultName);
			holder.avatarView.setNameText(defaultName, 22);
			//将UM小秘书自己的UMNUM显示在下面
			holder.numberView.setText(ContactRegistry.getInstance().getCurrentContact()
					.getLabel());
		}else{
			holder.nameView.setText(item.getName());
			holder.avatarView.setNameText(item.getName(), 22);
			holder.numberView.setText(item.getSlotD().getLabel());
		}
		// The listener is attached before setChecked. Checking the stored row therefore fires it,
		// and it writes back the same position.
		holder.checkBox.setOnCheckedChangeListener(new CardCheckChangeListener(this, position));
		if (PersonalCardSelectActivity.lastSelectedPosition == position) {
			holder.checkBox.setChecked(true);
		}
		// Mode 2 hides the status button. Modes 0 and 1 show the free marker while editable, and
		// otherwise a status icon. Any other mode keeps the inflated defaults.
		switch (item.getSlotD().getMode()) {
			case 2: 
				holder.statusButton.setVisibility(View.GONE);
				return view;
			case 0: 
				if (this.editable) {
					view.findViewById(R.id.isFree).setVisibility(View.VISIBLE);
					holder.statusButton.setVisibility(View.GONE);
					return view;
				}else {
					holder.statusButton.setImageResource(R.drawable.x_user_um);
					holder.statusButton.setVisibility(View.VISIBLE);
					view.findViewById(R.id.isFree).setVisibility(View.GONE);
					return view;
				}
			case 1: 
				if (this.editable) {
					view.findViewById(R.id.isFree).setVisibility(View.VISIBLE);
					holder.statusButton.setVisibility(View.GONE);
					return view;
				}else {
					holder.statusButton.setImageResource(R.drawable.x_user_um);
					holder.statusButton.setVisibility(View.VISIBLE);
					view.findViewById(R.id.isFree).setVisibility(View.GONE);
					return view;
				}
		}
		return view;
	}
}
