/*
 * Handles taps in a PickerDialog's left list. It marks the tapped row and then either refills the
 * right list with that area's children from the area table, or empties it for the "不限" entry. It
 * replaces the dialog's selectedItems, which AddressSureListener later indexes by the right-list
 * selection.
 */
package cn.beldano.um2.ui.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class AddressLeftClickListener implements AdapterView.OnItemClickListener {
	final PickerDialog owner;

	AddressLeftClickListener(PickerDialog owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.owner.leftAdapter.setSelected(position);
		// The "不限" row has no children to load. The right list is cleared and its selection set to
		// -1, which AddressSureListener reads as "no right-side choice".
		if ("不限".equals(this.owner.names.get(position))) {
			this.owner.selectedItems = new ArrayList();
			this.owner.setRightItems(this.owner.selectedItems);
			this.owner.rightAdapter.setSelected(-1);
			this.owner.rightAdapter.notifyDataSetChanged();
		} else {
			// The dao is opened and closed around each query rather than kept open between taps.
			this.owner.dao.open();
			// ids runs parallel to names, so the same position gives the serial number of the
			// tapped area.
			this.owner.selectedItems = this.owner.dao
					.queryNamesByFserialno(((Integer) this.owner.ids
							.get(position)).intValue());
			this.owner.dao.close();
			this.owner.setRightItems(this.owner.selectedItems);
		}
		this.owner.leftAdapter.notifyDataSetChanged();
	}
}
