/*
 * Handles picks from the activity's add popup, dismissing it first. Items 0 to 2 forward the click
 * to the invite, refresh and more listeners. Item 3 opens the enterprise dialog or confirms
 * leaving the enterprise, depending on isEnterprise. Any other position only dismisses.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

final class TabItemClickListener implements AdapterView.OnItemClickListener {

	final AddressBookActivity activity;

	TabItemClickListener(final AddressBookActivity activity) {
		this.activity = activity;
	}


	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.addPopup.dismiss();
		switch (position) {
		case 0:
			activity.inviteListener.onClick(view);
			break;
		case 1:
			activity.refreshListener.onClick(view);
			break;
		case 2:
			activity.moreListener.onClick(view);
			break;
		case 3:
			if (!activity.isEnterprise) {
				activity.openEnterpriseDialog();
			} else {
				activity.confirmLogoutEnterprise();
			}
			break;
		}
	}
}
