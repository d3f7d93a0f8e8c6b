/*
 * Handles the accept button on a type-2 row of CircleMessageAdapter. It records the row and the
 * accept choice on the shared adapter, hides both buttons, then sends the answer through
 * MyApp.instance.circleApply.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.UserBean;

final class AcceptButtonClickListener implements View.OnClickListener {
	
	AcceptButtonClickListener(final CircleMessageAdapter adapter, final int position, 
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
    	// The adapter keeps only one pending row and choice, so a tap on any other row overwrites
    	// these two fields.
    	adapter.pendingPosition =position;
    	adapter.pendingAccept=true;    	
    	holder.rejectButton.setVisibility(View.GONE);
		holder.acceptButton.setVisibility(View.GONE);		
		// This call differs from RejectButtonClickListener only in the fourth argument: 0 here, 1
		// there.
		MyApp.instance.circleApply.sendApplyAddedInCircle(6, ca.getAge(),ca.getPhone(),0 ,ca.getGender());
    }
}
