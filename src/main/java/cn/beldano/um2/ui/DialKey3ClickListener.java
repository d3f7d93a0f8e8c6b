/*
 * Digit key 3 of the dial pad; on each click it inserts "3" into the shared number through the
 * activity's static insertDigit helper.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class DialKey3ClickListener implements android.view.View.OnClickListener {
    final Calllog_DialActivity activity;

    DialKey3ClickListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final void onClick(View view) {
        Calllog_DialActivity.insertDigit(activity, "3");
    }
}
