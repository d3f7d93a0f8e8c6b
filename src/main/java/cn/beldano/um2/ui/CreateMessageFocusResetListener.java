/*
 * When its view gains focus, resets input state: closes the expression grid, sets expressionOpen
 * so the keyboard comes back later, clears the recipient text and shows the contact list.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class CreateMessageFocusResetListener implements View.OnFocusChangeListener { 
	final CreateMessageActivity activity; 
	
	CreateMessageFocusResetListener(CreateMessageActivity activity) { 
		this.activity = activity; 
	} 
	
	@Override 
	public final void onFocusChange(View v, boolean hasFocus) { 
		if (hasFocus) 
		{ 
			activity.expressionVisible = false; 
			activity.expressionOpen = true; 
			activity.expressionGrid.setVisibility(View.GONE); 
			activity.contactEdit.setText(""); 
			activity.contactsList.setVisibility(View.VISIBLE); 
		} 
	} 
}
