/*
 * Click handler that dials through the activity's static dialNumber helper, the same one the
 * dialog's item 0 uses.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * Calls this person on click.
 */
final class CallOnePeopleRefreshListener implements View.OnClickListener {
    final CallOnePeopleAllLogActivity activity;

    CallOnePeopleRefreshListener(CallOnePeopleAllLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CallOnePeopleAllLogActivity.dialNumber(activity);
    }
}
