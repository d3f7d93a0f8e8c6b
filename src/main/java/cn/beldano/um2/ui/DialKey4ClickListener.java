/*
 * Digit key 4 of the dial pad; on each click it inserts "4" into the shared number through the
 * activity's static insertDigit helper.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class DialKey4ClickListener implements View.OnClickListener {
    final Calllog_DialActivity activity;

    DialKey4ClickListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final void onClick(View view) {
        Calllog_DialActivity.insertDigit(activity, "4");
    }
}
