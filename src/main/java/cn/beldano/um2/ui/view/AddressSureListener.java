/*
 * Turns a PickerDialog's two list selections into one address string. It passes that string, with
 * the dialog's style, to the callback and then dismisses the dialog.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

final class AddressSureListener implements View.OnClickListener {
	final PickerDialog owner;

	AddressSureListener(PickerDialog owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		SelectCallback callback = this.owner.callback;
		int style = this.owner.getStyle();
		PickerDialog picker = this.owner;
		int p = picker.leftAdapter.getSelected();
		int c = picker.rightAdapter.getSelected();
		String address;
		// With no left selection the result is "不限". With a left row but no usable right row it is
		// the left name alone. Otherwise it is both names joined by a space, e.g. "A" and "B" give
		// "A B".
		if ((p == -1) || (0 == picker.leftAdapter.getCount())) {
			System.out.println("p&c is null.");
			address = "不限";
		} else if ((c == -1) || (0 == picker.rightAdapter.getCount())) {
			address = (String) picker.names.get(p);
		} else {
			String leftName = (String) picker.names.get(p);
			address = leftName + " " + (String) picker.selectedItems.get(c);
		}
		callback.onSelected(style, address);
		this.owner.dismiss();
	}
}
