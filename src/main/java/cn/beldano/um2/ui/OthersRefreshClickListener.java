package cn.beldano.um2.ui;

import android.view.View;

final class OthersRefreshClickListener implements View.OnClickListener {
    final OthersActivity activity;

    OthersRefreshClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The activity is passed in explicitly as well as being the receiver.
        activity.refreshAll(this.activity);
    }
}
