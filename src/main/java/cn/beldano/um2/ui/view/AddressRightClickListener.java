/*
 * Moves the highlight in a PickerDialog's right list to the tapped row. The choice is only read
 * later, when the confirm button is pressed.
 */
package cn.beldano.um2.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class AddressRightClickListener implements AdapterView.OnItemClickListener {
	final PickerDialog owner;

	AddressRightClickListener(PickerDialog owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.owner.rightAdapter.setSelected(position);
		this.owner.rightAdapter.notifyDataSetChanged();
	}
}
