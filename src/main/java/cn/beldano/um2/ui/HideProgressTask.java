/*
 * Hides the activity's letterView with GONE when run; the byte argument of the package constructor
 * is ignored, and only the activity is kept.
 */
package cn.beldano.um2.ui;

import android.view.View;

class HideProgressTask implements Runnable {
    final PersonalCardSelectActivity activity;

    private HideProgressTask(PersonalCardSelectActivity activity) {
        this.activity = activity;
    }

    HideProgressTask(PersonalCardSelectActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public void run() {
        activity.letterView.setVisibility(View.GONE);
    }
}
