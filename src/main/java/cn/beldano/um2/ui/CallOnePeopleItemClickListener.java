/*
 * Makes a tap on any row of the call history list open the call-or-message dialog; the row
 * position is ignored, so every row offers the same choice.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

final class CallOnePeopleItemClickListener implements AdapterView.OnItemClickListener {
    final CallOnePeopleAllLogActivity activity;

    CallOnePeopleItemClickListener(CallOnePeopleAllLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        CallOnePeopleAllLogActivity.showCallOrSmsDialog(activity);
    }
}
