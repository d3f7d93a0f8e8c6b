/*
 * Renders nearby circle entries; each row shows a name, photo or photo text, a sex marker, and
 * either a date or a date-plus-address column. Rows with an address clear the data panel, add two
 * new text views and tag the view. A tagged view is never reused; a fresh layout is inflated in
 * its place.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.CircleInfoItem;
import cn.beldano.um2.data.store.ColonRecord;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.ContactInfoHolder;

import java.util.List;

public final class CircleLbsListAdapter extends BaseAdapter {
	Context context;
	public List items;
	public CircleLbsListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}
	public final int getCount() {
		return items.size();
	}
	public final Object getItem(int position) {
		return items.get(position);
	}
	public final long getItemId(int position) {
		return 0L;
	}
	public final View getView(int position, View view, ViewGroup parent) {
		// A tagged view has had its data panel rebuilt, so it is discarded rather than reused for
		// a row that may have no address.
		if (view == null || view.getTag(R.id.data_panel) != null)
			view = LayoutInflater.from(context).inflate(R.layout.circle_lbs_list_item, null);
		CircleInfoItem item = (CircleInfoItem)items.get(position);
		ColonRecord cr = item.getRecord();
		ContactInfoHolder holder = new ContactInfoHolder(view);
		holder.setInviteVisible(false);
		holder.setCell("");
		holder.setPhotoText(cr.getFirst());
		// The cached bitmap is keyed by the item id; when it is absent, the photo text set above
		// stays.
		Bitmap b = MyApp.instance.iconLoader.getBitmap(item.getId());
		if (b != null) {
			holder.setPhoto(b);
		}
		holder.setName(cr.getFirst());
		if (StringUtils.isNotEmpty(cr.getFifth())) {
			LinearLayout panel = (LinearLayout) view.findViewById(R.id.data_panel);
			panel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// Removing the panel's existing children lets the time line and the address line take
			// their place.
			panel.removeAllViews();
			TextView timeString = new TextView(context);
			TextView addressString = new TextView(context);
			timeString.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			addressString.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			addressString.setText(cr.getFifth());
			timeString.setText(StringUtils.toDateString(item.getTimestamp()));
			panel.setOrientation(LinearLayout.VERTICAL);
			panel.addView(timeString);
			panel.addView(addressString);
			view.setTag(R.id.data_panel, Boolean.TRUE);
		} else {
			Logger.warn("clli.data:" + holder.dataView);
			if (item != null && holder.dataView != null) {
				String time = StringUtils.toDateString(item.getTimestamp());
				holder.setData(time);
			}
		}
		// A third field of "1" gives setSex(false); any other value, including null, gives true.
		holder.setSex(!"1".equals(cr.getThird()));
		return view;
	}
}
