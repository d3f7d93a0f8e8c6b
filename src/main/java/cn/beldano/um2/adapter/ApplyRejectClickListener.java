/*
 * Handles the reject button of an invite row (type 1) in CircleMessageAdapter. It works like
 * ApplyAcceptClickListener, except that it stores pendingAccept as false and sends 1 as the fourth
 * argument. When networkMode is not 2 nothing is sent and a toast is shown instead.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.InviteViewHolder;

final class ApplyRejectClickListener implements View.OnClickListener{

	ApplyRejectClickListener(final CircleMessageAdapter adapter,int position,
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


			if(MyApp.instance.networkMode != 2){
				ToastUtil.showShortToast(adapter.context, adapter.context.getString(R.string.no_net_contect));
			}else{
				adapter.pendingPosition = position;
				// Only one pending row and choice is kept on the adapter, so a later tap on any
				// row replaces these values.
				adapter.pendingAccept = false;
				MyApp.instance.circleApply.sendApplyAddedInCircle(2, ca.getAge(), "", 1, ca.getGender());
				holder.btnYes.setVisibility(View.INVISIBLE);
				holder.btnNo.setVisibility(View.INVISIBLE);
				System.out.println("Applycircleid" + ca.getAge());
			}
    }
	final CircleMessageAdapter adapter;
}
