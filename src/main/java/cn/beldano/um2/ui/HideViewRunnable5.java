/*
 * Hides the letter view of MutilSelectPeopleActivity when run. The package-visible constructor
 * takes an unused byte tag and delegates to the private one.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class HideViewRunnable5 implements Runnable {
    final MutilSelectPeopleActivity activity;

    private HideViewRunnable5(MutilSelectPeopleActivity activity) {
        this.activity = activity;
    }

    HideViewRunnable5(MutilSelectPeopleActivity activity, byte accessTag) {
        this(activity);
    }

    @Override
    public final void run() {
        activity.letterView.setVisibility(View.GONE);
    }
}
