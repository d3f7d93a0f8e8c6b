/*
 * Holds its OthersActivity so that the static helper can be called with it on each click.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class OthersRefreshClickListener implements View.OnClickListener {
    final OthersActivity activity;

    OthersRefreshClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The network row opens the system wireless settings.
        OthersActivity.openWirelessSettings(this.activity);
    }
}
