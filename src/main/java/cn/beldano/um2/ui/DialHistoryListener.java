/*
 * Click handler that passes its activity to the static placeCall helper, whichever view was
 * clicked.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class DialHistoryListener implements View.OnClickListener {
    final Calllog_DialActivity activity;

    DialHistoryListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final void onClick(View view) {
        Calllog_DialActivity.placeCall(activity);
    }
}
