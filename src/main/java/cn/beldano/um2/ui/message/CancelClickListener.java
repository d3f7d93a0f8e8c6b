/*
 * Handles the cancel button: clears inputFocused, hides the soft keyboard for the clicked view,
 * then leaves the screen through onBackPressed.
 */
package cn.beldano.um2.ui.message;

import android.view.View;
import android.view.View.OnClickListener;

final class CancelClickListener implements OnClickListener{
	final SendPersonalCard owner;
	CancelClickListener(SendPersonalCard owner){
		this.owner=owner;
	}
    @Override
	public void onClick(View view) {

    	owner.inputFocused = false;
    	owner.toggleKeyboard(view, false);
    	owner.onBackPressed();
	}        
}
