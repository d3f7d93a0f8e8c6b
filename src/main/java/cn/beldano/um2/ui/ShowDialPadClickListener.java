/*
 * Reopens the hidden dial table when tapped, restyling the main dial button, the add and delete
 * buttons, the number field and its header, and clearing MainActivity.spreadState.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;

final class ShowDialPadClickListener implements View.OnClickListener {

	/** The activity. */
	final DialActivity activity;

	/**
	 * Instantiates a new show dial pad click listener.
	 *
	 * @param activity the activity
	 */
	ShowDialPadClickListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Does nothing if the table is already visible, so repeated taps change nothing.
		if (DialActivity.dialTable.getVisibility() != View.VISIBLE) {
			DialActivity.dialTable.setVisibility(View.VISIBLE);
			MainActivity.dialButton.setBackgroundResource(R.drawable.packup);
	        DialActivity.addContactButton.setBackgroundResource(R.drawable.x_dial_addlinkman);  
	        DialActivity.deleteButton.setBackgroundResource(R.drawable.x_delete_image);  
			// The header gets the top-bar drawable here, whereas a contact tap sets the middle-bar
			// one.
			DialActivity.numEditLayout.setBackgroundResource(R.drawable.bg_top_navigation_bar);  
	        DialActivity.numEdit.setBackgroundResource(R.drawable.dialog_textview_bg);  
	        DialActivity.numEdit.setPadding(5, 0, 0, 0);
			MainActivity.spreadState = false;
		}
		
	}
}
