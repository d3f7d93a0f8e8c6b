/*
 * Digit key 1 of the dial pad; on each click it inserts "1" into the shared number through the
 * activity's static insertDigit helper.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class DialKey1ClickListener implements View.OnClickListener {
    final Calllog_DialActivity activity;

    DialKey1ClickListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final void onClick(View view) {
        Calllog_DialActivity.insertDigit(activity, "1");
    }
}
