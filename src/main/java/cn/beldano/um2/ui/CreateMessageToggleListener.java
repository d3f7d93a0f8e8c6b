/*
 * Toggles expression input: with the grid hidden it opens the popup near the bottom left; with the
 * grid shown it hides it and shows the keyboard again if expressionOpen was set.
 */
package cn.beldano.um2.ui;

import android.view.Gravity;
import android.view.View;

import cn.beldano.um2.toolKits.ToastUtil;

final class CreateMessageToggleListener implements View.OnClickListener { 
	final CreateMessageActivity activity; 
	
	CreateMessageToggleListener(CreateMessageActivity activity) { 
		this.activity = activity; 
	} 
	
	@Override 
	public final void onClick(View v) { 
			if(!activity.expressionVisible) 
			{ 
				// The popup sits 55 dp above the bottom edge, converted to pixels for this screen.
				int offset = ToastUtil.dpToPx(activity.context, 55.0f); 
				activity.popupWindow.showAtLocation(v, Gravity.BOTTOM|Gravity.LEFT, 0, offset); 
			} 
			else 
			{ 
				activity.expressionGrid.setVisibility(View.GONE); 
				activity.expressionVisible = false; 
				if(activity.expressionOpen) 
				{ 
					activity.inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0); 
				} 
			} 
			
			// Runs in both branches; flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
			activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 2);
			// Cleared in both branches, so a later toggle does not bring the keyboard back unless
			// another listener sets the flag again.
			activity.expressionOpen = false; 
	} 
}
