package cn.beldano.um2.ui;

import android.view.View;

final class CreateMessageFocusListener implements View.OnFocusChangeListener { 
	final CreateMessageActivity activity; 
	
	CreateMessageFocusListener(CreateMessageActivity activity) { 
		this.activity = activity; 
	} 
	
	@Override 
	public final void onFocusChange(View v, boolean focus) { 
		// The suggestion list hides while the message field has focus.
		if (focus) activity.contactsList.setVisibility(View.INVISIBLE); 
	} 
}
