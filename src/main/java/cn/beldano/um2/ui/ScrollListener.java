/*
 * Calls the activity's toggleKeyboard with false whenever the list's scroll state changes, such as
 * when a drag starts; the per-frame scroll callbacks are ignored.
 */
package cn.beldano.um2.ui;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {

        final AddressBookActivity_Ver3 activity;

        ScrollListener(AddressBookActivity_Ver3 activity) {
            this.activity = activity;
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            activity.toggleKeyboard(view, false);
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
