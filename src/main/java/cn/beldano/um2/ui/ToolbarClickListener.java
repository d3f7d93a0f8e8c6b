package cn.beldano.um2.ui;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
	final AddressBookActivity_Ver3 activity;
	ToolbarClickListener(AddressBookActivity_Ver3 activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The staff menu is only used inside an enterprise while in staff mode; every other case
		// shows the refresh menu.
		if(activity.instance){
			if(activity.staffMode){
				activity.inviteListener.showAt(v);
			}else{
				activity.refreshListener.showAt(v);
			}
		}else{
			activity.refreshListener.showAt(v);
		}
	}
}
