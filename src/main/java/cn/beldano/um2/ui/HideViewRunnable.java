/*
 * Hides the activity's letterView by setting it to GONE when run, so it neither shows nor takes up
 * layout space.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 隐藏字母提示视图的Runnable
 */
final class HideViewRunnable implements Runnable {
    final AddressBookActivity activity;

    HideViewRunnable(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.letterView.setVisibility(View.GONE);
    }
}
