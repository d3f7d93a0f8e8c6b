/*
 * Feeds a list of name and number entries to a list view, building a new row for each position
 * with name, number, avatar, and edit and delete buttons. The row photo comes from the system
 * contact found by number first, and otherwise from an index held by the app's own profile for
 * that number. Per-row click listeners carry the adapter and the entry, plus the position for
 * photo and delete, to the matching actions.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.KeyValueEntry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.ui.view.AvatarViewHolder;

import java.util.List;

/**
 * 联系人修复界面的联系人适配器
 */
public final class AddressBookRepairAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements getView casts to KeyValueEntry: the key is shown as the name and the
	 * value as the number text.
	 */
	public List items;
	Context context;
	MyApp app;

	public AddressBookRepairAdapter(Context context, List items, MyApp app) {
		this.context = context;
		this.items = items;
		this.app = app;
	}

	public int selectedPosition;
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		KeyValueEntry item = (KeyValueEntry) items.get(position);
		int resId = R.layout.addressbook_repairitem;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so every call inflates a fresh row; inflating with a null parent
		// means the root's layout parameters are not resolved against the list.
		LinearLayout layoutView = (LinearLayout) inflater.inflate(resId, null);
		AddressBookRepairHolder holder = new AddressBookRepairHolder();
		holder.nameView = (TextView) layoutView
				.findViewById(R.id.addressbookrepair_textview_name);
		holder.numberView = (TextView) layoutView
				.findViewById(R.id.addressbookrepair_textview_number);
		holder.callButton = (Button) layoutView
				.findViewById(R.id.addressbookrepair_btn_edit);
		holder.messageButton = (Button) layoutView
				.findViewById(R.id.addressbookrepair_btn_delete);
		holder.layout = (LinearLayout) layoutView
				.findViewById(R.id.addressbookrepairitem_linelayout_namenum);

		// 头像显示
		holder.avatarView = new AvatarViewHolder(layoutView);
		holder.countView = (TextView) layoutView.findViewById(R.id.data);

		holder.nameView.setText(item.getKey());
		holder.avatarView.setNameText(item.getKey(), 22f);
		// Photo lookup has two steps: first by the contact id found from the number, and only when
		// that gives no bitmap, by a profile index.
		String contactId = ContactUtils.getContactId(context, item.getValue());
		Bitmap photo = MyApp.instance.iconLoader
				.getBitmap(context, contactId);
		if (photo != null) {
			holder.avatarView.setBitmap(photo);
		} else {
			DeviceProfile contact = MyApp.instance
					.findContactByNumber(item.getValue());
			if (contact != null) {
				// Slots are tried in the order D, B, C, and the first non-null one supplies the
				// index; 0 means no photo, so the avatar keeps the name text.
				int photoId = 0;

				if (contact.getSlotD() != null) {
					photoId = contact.getSlotD().getIndex();
				} else if (contact.getSlotB() != null) {
					photoId = contact.getSlotB().getIndex();
				} else if (contact.getSlotC() != null) {
					photoId = contact.getSlotC().getIndex();
				}

				if (photoId > 0) {
					Bitmap bitmap = MyApp.instance.iconLoader
							.getBitmap(photoId);
					if (bitmap != null) {
						holder.avatarView.setBitmap(bitmap);
					}
				}
			}
		}
		holder.avatarView.iconView
				.setOnClickListener(new PhotoClickListener(
						this,position, item));

		// A value joining several numbers with ^# shows each separator as " / ", so "123^#456"
		// becomes "123 / 456".
		if (item.getValue().contains("^#")) {
			String value = item.getValue();
			value = value.replace("^#", " / ");
			holder.numberView.setText(value);
		} else {
			holder.numberView.setText(item.getValue());
		}

		// 编辑联系人
		holder.callButton.setOnClickListener(new ContactEditClickListener(
				this, item));
		// 删除联系人
		holder.messageButton
				.setOnClickListener(new DeleteContactClickListener(this, item,
						position));

		return layoutView;
	}

}
