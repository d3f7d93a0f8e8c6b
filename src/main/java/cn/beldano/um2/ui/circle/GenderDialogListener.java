/*
 * Turns a gender dialog choice into the code FilterTypeAdapter keeps at index 2, then redraws the
 * filter list and closes the dialog.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;

final class GenderDialogListener implements DialogInterface.OnClickListener {
	final Circle_Search search;

	GenderDialogListener(Circle_Search circle_Search) {
		this.search = circle_Search;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// Choice 1 stores "0" (男), 2 stores "1" (女), 0 resets to 不限; any other index leaves the
		// value as it was.
		switch (paramInt) {
		case 1:
			this.search.typeAdapter.values[2] = "0";
			break;
		case 2:
			this.search.typeAdapter.values[2] = "1";
			break;
		case 0:
			this.search.typeAdapter.values[2] = "不限";
			break;
		}
		this.search.typeAdapter.notifyDataSetChanged();
		paramDialogInterface.dismiss();
	}
}
