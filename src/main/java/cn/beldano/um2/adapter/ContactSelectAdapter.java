/*
 * Builds a contact picker from a copy of the global contacts, filtered and pre-checked by mode.
 * checkedMap is keyed by each contact's version and holds the check state that getView reads;
 * callers may change it or hideCheckBox and then redraw. Mode 0 drops mode-4 and index-800
 * contacts and checks the rest. Mode 1 keeps everyone and checks all but mode-2 contacts. Mode 2
 * keeps only unchecked mode-2 contacts whose label is a mobile number.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.AvatarViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public final class ContactSelectAdapter extends BaseAdapter {
	public ArrayList items;
	public boolean hideCheckBox;
	public HashMap checkedMap;
	Context context;
	private int mode;
	public ContactSelectAdapter(Context context, int mode) {
		this.checkedMap = new HashMap();
		this.items = new ArrayList(MyApp.instance.contacts);
		this.hideCheckBox = false;
		this.context = context;
		this.mode = mode;
		// Removing in place needs i-- so that the element sliding into slot i is examined next.
		// For example, removing index 3 of 5 makes the old index 4 the new index 3.
		for (int i = 0; i < items.size(); i++) {
			switch (mode) {
				case 0: 			
					if (((DeviceProfile) items.get(i)).getSlotD().getMode() == 4) {
						items.remove(i);
						i--;
						continue;
					}
					if (((DeviceProfile) items.get(i)).getSlotD().getIndex()==800) {
						items.remove(i);
						i--;
						continue;
					}
					// Contacts with equal versions share one key, so the last one put decides its
					// value.
					checkedMap.put(((DeviceProfile) items.get(i)).getVersion(), true);
					break;
				case 1: 
					if (((DeviceProfile)items.get(i)).getSlotD().getMode() != 2) {
						checkedMap.put(((DeviceProfile) items.get(i)).getVersion(), true);
					} else{
						checkedMap.put(((DeviceProfile) items.get(i)).getVersion(), false);
					}
					break;
				case 2: 
					if (((DeviceProfile) items.get(i)).getSlotD().getMode() == 2) {
						if (!StringUtils.isMobileNumber(((DeviceProfile) items.get(i)).getSlotD().getLabel())){
							items.remove(i);
							i--;
							continue;
						}
						checkedMap.put(((DeviceProfile) items.get(i)).getVersion(), false);
					}
					else{
						items.remove(i);
						i--;
						continue;
					}
			}
		}
	}
	public final int getCount() {
		return items.size();
	}
	public final Object getItem(int position) {
		return items.get(position);
	}
	public final long getItemId(int position) {
		return position;
	}
	public final View getView(int position, View view, ViewGroup parent) {
		DeviceProfile item = (DeviceProfile) items.get(position);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ContactViewHolder2 holder;
		// Rows are recycled through a tag holder, so values set on a row carry over to the next
		// item unless they are rewritten here.
		if (view == null) {
			view = inflater.inflate(R.layout.selectioncontactitem, null);
			holder = new ContactViewHolder2();
			holder.nameView = (TextView) view.findViewById(R.id.name_selection);
			holder.numberView = (TextView) view.findViewById(R.id.number_selection);
			holder.checkBox = view.findViewById(R.id.checkBox_selection);
			holder.statusButton = (ImageButton) view.findViewById(R.id.status_selection);
			holder.avatarView = new AvatarViewHolder(view);
			holder.freeView = view.findViewById(R.id.isFree);
			view.setTag(holder);
		}else {
			holder = (ContactViewHolder2) view.getTag();
		}
		holder.nameView.setText(item.getName());
		holder.avatarView.setNameText(item.getName(), 22);
		// The avatar first tries the image keyed by the contact's version, then, if the index is
		// positive, an image keyed by that index. With neither, the name text set above remains.
		Bitmap b = MyApp.instance.iconLoader.getBitmap(context, item.getVersion());
		if(b != null){
			holder.avatarView.setBitmap(b);
		}else{
			int role = item.getSlotD().getIndex();
			if(role > 0){
				b = MyApp.instance.iconLoader.getBitmap(role);
				if(b != null){
					holder.avatarView.setBitmap(b);
				}
			}
		}
		holder.avatarView.iconView.setOnClickListener(new ContactCardClickListener2(this ,item));
		holder.numberView.setText(item.getSlotD().getLabel());
		// Unboxing relies on each shown item having an entry, which the constructor puts for every
		// contact kept in modes 0 to 2.
		if ((Boolean)checkedMap.get(item.getVersion()))
			holder.checkBox.setBackgroundResource(R.drawable.invite_check_checked_bg);
		else
			holder.checkBox.setBackgroundResource(R.drawable.invite_check_bg);
		
		
		// Mode 2 hides both markers. Modes 0 and 1 show the free marker and, unless hideCheckBox
		// is set, the status icon. Any other mode leaves what the recycled row already had.
		switch (item.getSlotD().getMode()) {
			case 2: 
				holder.freeView.setVisibility(View.GONE);
				holder.statusButton.setVisibility(View.GONE);
				break;
			case 0: 
				holder.freeView.setVisibility(View.VISIBLE);
				if (hideCheckBox) {
					holder.statusButton.setVisibility(View.GONE);
				}else {
					holder.statusButton.setImageResource(R.drawable.x_user_um);
					holder.statusButton.setVisibility(View.VISIBLE);
				}
				break;
			case 1: 
				holder.freeView.setVisibility(View.VISIBLE);
				if (hideCheckBox) {
					holder.statusButton.setVisibility(View.GONE);
				}else {
					holder.statusButton.setImageResource(R.drawable.x_user_um);
					holder.statusButton.setVisibility(View.VISIBLE);
					}
			}
		holder.statusButton.setOnClickListener(new ContactIconClickListener(this ,item));
		return view;
	}
}
