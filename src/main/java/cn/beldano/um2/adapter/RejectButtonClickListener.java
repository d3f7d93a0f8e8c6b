/*
 * Handles the reject button on a type-2 row of CircleMessageAdapter. It stores the row position
 * with pendingAccept false, hides both buttons with GONE and sends the answer through
 * MyApp.instance.circleApply.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.UserBean;

final class RejectButtonClickListener implements View.OnClickListener {
	
	RejectButtonClickListener(final CircleMessageAdapter adapter, final int position,
			ContactViewHolder holder, UserBean ca) {

		this.adapter = adapter;
        this.position = position;
        this.ca = ca;
        this.holder = holder;
    }
    final CircleMessageAdapter adapter;
    private final int position;
    private final UserBean ca;
    private final ContactViewHolder holder;
    
    @Override
    public final void onClick(View view) {
    	adapter.pendingPosition =position;
    	adapter.pendingAccept = false;
    	    	
    	holder.rejectButton.setVisibility(View.GONE);
		holder.acceptButton.setVisibility(View.GONE);
		
		// The arguments match AcceptButtonClickListener except for 1 instead of 0 in the fourth
		// place.
		MyApp.instance.circleApply.sendApplyAddedInCircle(6,ca.getAge(),ca.getPhone(),1,ca.getGender());
		
    }
}
