/*
 * Click listener that turns a tap on the message screen's back control into a normal back press.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class CreateMessageBackListener implements View.OnClickListener { 
	final CreateMessageActivity activity; 
	
	CreateMessageBackListener(CreateMessageActivity activity) { 
		this.activity = activity; 
	} 
	
	@Override 
	public final void onClick(View v) { 
		activity.onBackPressed(); 
	} 
}
