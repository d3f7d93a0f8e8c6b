/*
 * On click, calls the activity's toggleKeyboard with the tapped view and true, while the search,
 * scroll and popup handlers pass false.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class ExpandClickListener2 implements View.OnClickListener {

        final AddressBookActivity_Ver3 activity;

        ExpandClickListener2(AddressBookActivity_Ver3 activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            activity.toggleKeyboard(v, true);
        }
    }
