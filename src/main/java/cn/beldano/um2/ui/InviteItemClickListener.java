/*
 * Toggles the checked state of the tapped invite contact, whose key in checkedMap is its
 * getVersion value, and redraws the list. It then recounts every checked entry into selectedCount
 * and shows that count on the confirm button.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.DeviceProfile;

import java.util.Iterator;

final class InviteItemClickListener implements AdapterView.OnItemClickListener {

	private final InviteActivity activity;

	InviteItemClickListener(InviteActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		// Unboxing requires checkedMap to already hold an entry for this contact's key, or this
		// line throws.
		boolean ccc = ((Boolean) activity.adapter.checkedMap.get(
				((DeviceProfile) activity.adapter.items.get(position)).getVersion()))
				.booleanValue();
		activity.adapter.checkedMap.put(
				(Integer) ((DeviceProfile) activity.adapter.items.get(position))
						.getVersion(), !ccc);
		activity.adapter.notifyDataSetChanged();
		// The count is rebuilt from scratch on every tap rather than moved by one; for example,
		// three true values give 确定(3).
		activity.selectedCount = 0;
		Iterator iterator = activity.adapter.checkedMap.values().iterator();
		while (iterator.hasNext()) {
			if (((Boolean) iterator.next()).booleanValue())
				activity.selectedCount++;

		}
		activity.cancelSelectButton.setText("确定(" + activity.selectedCount + ")");
	}

}
