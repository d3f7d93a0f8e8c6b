/*
 * Digit key 9 of the dial pad; on each click it inserts "9" into the shared number through the
 * activity's static insertDigit helper.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class DialKey9ClickListener implements android.view.View.OnClickListener {
    final Calllog_DialActivity activity;

    DialKey9ClickListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final void onClick(View view) {
        Calllog_DialActivity.insertDigit(activity, "9");
    }
}
