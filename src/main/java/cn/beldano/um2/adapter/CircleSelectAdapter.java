/*
 * Shows the app's contacts as a checkable list. The constructor copies MyApp.instance.contacts,
 * drops entries whose slot index is 800, seeds every other version as unchecked and sorts the
 * rest. getView fills each row with a name, an initial or photo, a label and a checkbox.
 * CheckedChangeListener writes each checkbox change back into checkedStates, so selections persist
 * across row reuse.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ContactComparator;
import cn.beldano.um2.toolKits.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

public final class CircleSelectAdapter extends BaseAdapter {
	Context context;
	/**
	 * The field initializers below run before this body, so circles and checkedStates already
	 * exist here.
	 */
	public CircleSelectAdapter(Context context) {
		this.context=context;
		sortKey=0;
        for (int i = 0; i < circles.size(); i++) {
        	DeviceProfile item = (DeviceProfile) circles.get(i);
            if(item.getSlotD().getIndex() == 800){
                circles.remove(i);
                // Steps back one index so the entry shifted into slot i is not skipped.
                i--;
            } else {
                checkedStates.put(item.getVersion(), false);
            }
        }
        
		// With one or zero entries nothing is sorted.
		if(circles!=null&&circles.size()>1){
			Collections.sort(circles,new ContactComparator(sortKey));
			notifyDataSetChanged();
		}
	}
	public SparseBooleanArray checkedStates=new SparseBooleanArray();
	public CircleSelectViewHolder holder;
	public ArrayList circles=new ArrayList(MyApp.instance.contacts);
	@Override
	public int getCount() {
		return circles.size();
	}

	@Override
	public Object getItem(int position) {
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	private int sortKey;
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = convertView;
		if (itemView == null) {
			itemView = LayoutInflater.from(context).inflate(R.layout.circle_select_list_item, null);
		}

		holder = new CircleSelectViewHolder(itemView);
		DeviceProfile item = (DeviceProfile) circles.get(position);
		holder.name.setText(item.getName());
		String photo = StringUtils.getDisplayInitial(item.getName());
		if(StringUtils.isNotEmpty(photo)){
			holder.icon.setText(photo);
			holder.icon.setTextSize(22);
			holder.icon.setBackgroundResource(R.drawable.corners_bg_icon);
		}else{
			holder.icon.setText("");
			holder.icon.setBackgroundResource(R.drawable.contact_photo);
		}
		// A bitmap stored under the profile's version wins; otherwise the image for a positive
		// slot index is tried, and with neither, the initial or default photo set above stays.
		Bitmap bitmap = MyApp.instance.iconLoader.getBitmap(context, item.getVersion());
		if (bitmap != null) {
			holder.setIcon(bitmap);
		} else {
			int photoIndex = item.getSlotD().getIndex();
			if (photoIndex > 0) {
				bitmap = MyApp.instance.iconLoader.getBitmap(photoIndex);
				if (bitmap != null)
					holder.setIcon(bitmap);
			}
		}
        holder.icon.setOnClickListener(new PersonalCardClickListener2(this, item));

		boolean isFree = (item.getSlotD().getIndex() > 0);
		holder.divider.setVisibility(isFree ? View.VISIBLE : View.GONE);
		
		String cell=item.getSlotD().getLabel();
		holder.cell.setText(cell);
		
		holder.checkBox.setWidth(42);
		holder.checkBox.setHeight(42);
		// The new listener is attached before setChecked, so restoring the state of a reused view
		// writes to this item's key and not to the previous item's.
		holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, item));
		// A version never put into checkedStates reads as false.
		holder.checkBox.setChecked(checkedStates.get(item.getVersion()));
		return itemView;
	}
}
