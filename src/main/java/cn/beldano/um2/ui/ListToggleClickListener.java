package cn.beldano.um2.ui;

import android.view.View;

/**
 * A tap on the title opens the address popup (personal book or an enterprise).
 */
final class ListToggleClickListener implements View.OnClickListener {

        final AddressBookActivity_Ver3 activity;

        ListToggleClickListener(AddressBookActivity_Ver3 activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
			activity.contactClickListener.onClick(v);
        }
    }
