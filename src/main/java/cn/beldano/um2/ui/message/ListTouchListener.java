/*
 * When the contact list is touched while its adapter holds no rows, reports a loss of focus to the
 * owner; returning false lets the list still handle the touch.
 */
package cn.beldano.um2.ui.message;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class ListTouchListener implements OnTouchListener{
	final SendPersonalCard owner;
	ListTouchListener(SendPersonalCard owner){
		this.owner=owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if(owner.adapter.getCount()>0){
			
		}else{
			owner.onContactFocusChanged(v, false);
		}
		return false;
	}
	
}
