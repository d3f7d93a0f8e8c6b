package cn.beldano.um2.ui;

import android.view.View;

/**
 * In group mode this switches back to the contacts tab and group view. Otherwise the shared tab
 * listener handles the click.
 */
final class ListToggleClickListener implements View.OnClickListener {

        final AddressBookActivity_Ver3 activity;

        ListToggleClickListener(AddressBookActivity_Ver3 activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
			if (activity.isGroupMode) {
				activity.selectTab(activity.umTabButton.contactsTab);
				activity.tabSwitcher.select(activity.contactsListView.groupView);
			} else {
				activity.tabClickListener.onClick(v);
			}
        }
    }
