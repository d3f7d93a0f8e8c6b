/*
 * Switches from the expression grid back to typing: shows the soft keyboard for the focused view,
 * hides the grid, clears expressionVisible and sets expressionOpen.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class CreateMessageKeyboardListener implements View.OnClickListener { 
	final CreateMessageActivity activity; 
	
	CreateMessageKeyboardListener(CreateMessageActivity activity) { 
		this.activity = activity; 
	} 
	
	@Override 
	public final void onClick(View v) { 
		activity.inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0); 
		activity.expressionGrid.setVisibility(View.GONE); 
		activity.expressionVisible = false; 
		activity.expressionOpen = true; 
	} 
}
