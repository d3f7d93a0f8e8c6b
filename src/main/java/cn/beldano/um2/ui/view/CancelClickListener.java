/*
 * Closes the owning CallSelectDialog's dialog when its cancel footer button is clicked.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener{

	private final CallSelectDialog owner;

	CancelClickListener(CallSelectDialog callSelectDialog){
		owner = callSelectDialog;
	}
	
	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
