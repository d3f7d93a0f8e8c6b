/*
 * Deletes the character before the cursor in the dial field while the pad is visible, else defers
 * to the activity's deleteNumber.
 */
package cn.beldano.um2.ui;

import android.view.View;

/** * 退格按钮监听器 */
final class BackspaceClickListener implements View.OnClickListener
{

	/** The activity. */
	final DialActivity activity;

	
	/**
	 * Instantiates a new backspace click listener.
	 *
	 * @param activity the activity
	 */
	BackspaceClickListener(DialActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public void onClick(View v) {

		if (DialActivity.dialTable.getVisibility() == View.VISIBLE) {
			int length = DialActivity.dialedNumber.length();
			int position = DialActivity.numEdit.getSelectionStart();
			if (length > 0) {
				// Example: "1234" with cursor 2 becomes "1" + "34" = "134" and the cursor moves to
				// 1.
				if ((position > 1) && (position < length)) {
					DialActivity.numEdit.setText(DialActivity.dialedNumber.substring(0, position - 1)
							+ DialActivity.dialedNumber.substring(position, length));
				} else if ((position <= 1) && (position < length)) {
					// Cursor at 1 drops the first character; cursor at 0 rebuilds the same text.
					DialActivity.numEdit.setText(DialActivity.dialedNumber.substring(position, length));
				} else if ((position > 1) && (position == length)) {
					DialActivity.numEdit.setText(DialActivity.dialedNumber.substring(0, position - 1));
				} else if ((position == 1) && (position == length)) {
					DialActivity.numEdit.setText("");
				}
			} else {
				DialActivity.numEdit.setText("");
			}
			if (position > 0) {
				DialActivity.numEdit.setSelection(position - 1);
			}
			// Manual edits clear any picked contact, so later calls send no stale name or
			// position.
			activity.contactName = "";
			activity.contactPosition = 0;
		} else
			activity.deleteNumber();
	}

}
