/*
 * When its view is tapped, calls the activity's toggleKeyboard with that view and false; nothing
 * else happens.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

        final AddressBookActivity_Ver3 activity;

        SearchClickListener(AddressBookActivity_Ver3 activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            activity.toggleKeyboard(v, false);
        }
    }
