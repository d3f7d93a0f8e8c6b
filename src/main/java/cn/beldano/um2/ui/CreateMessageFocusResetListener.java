package cn.beldano.um2.ui;

import android.view.View;

final class CreateMessageFocusResetListener implements View.OnFocusChangeListener { 
	final CreateMessageActivity activity; 
	
	CreateMessageFocusResetListener(CreateMessageActivity activity) { 
		this.activity = activity; 
	} 
	
	@Override 
	public final void onFocusChange(View v, boolean hasFocus) { 
		// Focusing the contact field clears it, which fires the text watcher and resets the chosen
		// contact.
		if (hasFocus) 
		{ 
			activity.expressionVisible = false; 
			activity.expressionOpen = true; 
			activity.expressionGrid.setVisibility(8); 
			activity.contactEdit.setText(""); 
			// 0 is View.VISIBLE.
			activity.contactsList.setVisibility(0); 
		} 
	} 
}
