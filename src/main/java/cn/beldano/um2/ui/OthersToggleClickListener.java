/*
 * On each click passes the OthersActivity to its static startPhoneVerification helper; the
 * listener keeps no state of its own.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class OthersToggleClickListener implements View.OnClickListener {
    final OthersActivity activity;

    OthersToggleClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OthersActivity.startPhoneVerification(activity);
    }
}
