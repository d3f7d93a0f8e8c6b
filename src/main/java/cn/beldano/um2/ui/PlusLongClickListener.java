/*
 * Long press prefixes "+" to the dialed number, shifts the cursor one right to stay after the same
 * digit, and forgets any picked contact.
 */
package cn.beldano.um2.ui;

import android.view.View;

//plus按钮长按监听
final class PlusLongClickListener implements View.OnLongClickListener
{
	final DialActivity activity;

	PlusLongClickListener(DialActivity cman) {
		super();
		activity = cman;
	}

	@Override
	public boolean onLongClick(android.view.View v) {

		int position = DialActivity.numEdit.getSelectionStart();
		DialActivity.numEdit.setText("+" + DialActivity.dialedNumber);
		DialActivity.numEdit.setSelection(position + 1);
		activity.contactName = "";
		activity.contactPosition = 0;

		return true;
	}

}
