/*
 * Runnable that hides the activity's letter view by setting it to GONE, so the view also gives up
 * its layout space.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class HideViewRunnable2 implements Runnable {

    final AddressBookActivity_Ver3 activity;

    private HideViewRunnable2(AddressBookActivity_Ver3 activity) {
        this.activity = activity;
    }

    HideViewRunnable2(AddressBookActivity_Ver3 activity, byte b) {
        this(activity);
    }

    @Override
    public final void run() {
        activity.letterView.setVisibility(View.GONE);
    }
}
