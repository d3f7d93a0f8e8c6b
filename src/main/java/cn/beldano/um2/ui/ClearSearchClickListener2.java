/*
 * Empties the search box and then tells the shared static contact adapter to redraw, so the list
 * is refreshed after the query is cleared.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class ClearSearchClickListener2 implements View.OnClickListener {

        final AddressBookActivity_Ver3 activity;

        ClearSearchClickListener2(AddressBookActivity_Ver3 activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            activity.searchBox.setText("");
            AddressBookActivity_Ver3.contactAdapter.notifyDataSetChanged();
        }
    }
