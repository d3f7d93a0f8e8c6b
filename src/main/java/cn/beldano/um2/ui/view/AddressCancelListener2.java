/*
 * Closes the owning PickerDialog from its cancel button without calling the selection callback.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

final class AddressCancelListener2 implements View.OnClickListener {
	final PickerDialog owner;

	AddressCancelListener2(PickerDialog owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		this.owner.dismiss();
	}
}
