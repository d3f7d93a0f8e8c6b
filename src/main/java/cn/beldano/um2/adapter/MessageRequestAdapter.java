/*
 * List adapter for incoming requests. Each row shows the time, avatar, name, UM id, email text and
 * a sex icon, and the value of getGender() picks the row status and whether accept and reject
 * buttons appear. The buttons' listeners receive this adapter, the row position and the record.
 * AcceptClickListener writes selectedPosition, applying and records back into this adapter.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.ContactViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class MessageRequestAdapter extends BaseAdapter {


	public int selectedPosition;

	public boolean applying;

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	Context context;
	/**
	 * A raw list. getView casts every element to UserBean, so an element of any other type fails
	 * with a ClassCastException.
	 */
	public List records;

	public MessageRequestAdapter(Context context, List records) {
		this.context = context;
		this.records = records;
	}

	public final int getCount() {
		return records.size();
	}

	public final Object getItem(int location) {
		return records.get(location);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_request_item, null);
		}
		final UserBean record = (UserBean) records.get(position);
		// A new holder is built on every call, even for a recycled convertView, so the child
		// lookups repeat each time.
		ContactViewHolder holder = new ContactViewHolder(convertView);
		
		String time = dateFormat.format(new Date(record.getLastUpdateTime()));
		holder.chatTime.setText(time);
		
		String firstname = StringUtils.getDisplayInitial(record
				.getName());
		// An empty initial shows the default photo with no text. Otherwise the initial is drawn at
		// text size 24 on a rounded background.
		if ("".equals(firstname)) {
			holder.icon.setText("");
			holder.icon.setBackgroundResource(R.drawable.contact_photo);
		} else {
			holder.icon.setText(firstname);
			holder.icon.setTextSize(24);
			holder.icon
					.setBackgroundResource(R.drawable.corners_bg_icon);
		}

		// A cached avatar bitmap, when present, replaces the initial or default photo and clears
		// its text.
		Bitmap headImageBit = MyApp.instance.iconLoader
				.getBitmap(record.getUmid());
		if (headImageBit != null) {
			holder.icon.setText("");
			BitmapDrawable bd = new BitmapDrawable(headImageBit);
			holder.icon.setBackgroundDrawable(bd);
		}

		String name = record.getName();
		holder.name.setText(name);
		
		String umid = record.getUmid()+"";
		holder.umid.setText("UM:"+umid);
		
		String city = record
				.getEmail();
		holder.city.setText(city);
		
		String sex = record
				.getUserSex();
		// A sex value of "0" selects the true icon. Any other value, including null, selects
		// false.
		holder.setSexIcon(("0".equals(sex) ? true : false));
		System.out.println("ca.getGender():" + record.getGender() + " ca.getSex():"
				+ record.getUserSex());
		// Status 2 shows both buttons, with listeners bound to this position. Statuses 0, 1, 3 and
		// 4 hide them. Any other value changes neither the buttons nor the status, so a recycled
		// view keeps its previous state.
		if (record.getGender() == 2) {
			holder.setButtonsVisible(true);
			holder.setStatus(2);
			holder.btnYes
					.setOnClickListener(new AcceptClickListener(this, position, record));
			holder.btnNo
					.setOnClickListener(new CircleApplyClickListener2(this, position, record));
		} else if (record.getGender() == 1) {
			holder.setButtonsVisible(false);
			holder.setStatus(1);
		} else if (record.getGender() == 0) {
			holder.setButtonsVisible(false);
			holder.setStatus(0);
		} else if (record.getGender() == 3) {
			holder.setButtonsVisible(false);
			holder.setStatus(3);
		} else if (record.getGender() == 4) {
			holder.setButtonsVisible(false);
			// For status 4, the phone text is split on ':' and the second part decides the sex
			// icon. For example, "x:0" gives true, while text with no colon leaves the icon
			// already set above.
			if (record.getPhone() != null
					&& record.getPhone().length() > 0) {
				String age[] = record.getPhone()
						.split(":");
				if (age.length > 1)
					holder.setSexIcon("0".equals(age[1]) ? true : false);
			}
			holder.setStatus(4);
		}
		return convertView;
	}

}
