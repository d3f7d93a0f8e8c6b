/*
 * Handles the accept button of an invite row (type 1) in CircleMessageAdapter. When networkMode is
 * not 2 it only shows the no-network toast. Otherwise it records the row and the choice on the
 * adapter, sends the answer and hides both buttons.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.InviteViewHolder;

final class ApplyAcceptClickListener implements View.OnClickListener{

	ApplyAcceptClickListener(final CircleMessageAdapter adapter,int position,
			UserBean ca,InviteViewHolder holder) {
        this.adapter = adapter;    	
        this.position = position;
        this.ca = ca;
        this.holder = holder;
    }
	private final int position;
	private final UserBean ca;
	private final InviteViewHolder holder;


    public final void onClick(View view) {


			// Any networkMode other than 2 returns here, so neither the adapter fields nor the
			// buttons change and the user can tap again.
			if(MyApp.instance.networkMode != 2){
				ToastUtil.showShortToast(adapter.context, adapter.context.getString(R.string.no_net_contect));
			}else{
				adapter.pendingPosition = position;
				adapter.pendingAccept =true;
				// A fourth argument of 0 marks accept; ApplyRejectClickListener sends 1 with the
				// same other arguments. The buttons become INVISIBLE rather than GONE, so the row
				// keeps their space.
				MyApp.instance.circleApply.sendApplyAddedInCircle(2, ca.getAge(), "", 0, ca.getGender());
				holder.btnYes.setVisibility(View.INVISIBLE);
				holder.btnNo.setVisibility(View.INVISIBLE);
				System.out.println("Applycircleid" + ca.getAge());
			}
    }
	final CircleMessageAdapter adapter;
}
