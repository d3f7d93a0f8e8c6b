package cn.beldano.um2.ui;

import android.view.View;

/**
 * Reloads this person's call log on click.
 */
final class CallOnePeopleRefreshListener implements View.OnClickListener {
    final CallOnePeopleAllLogActivity activity;

    CallOnePeopleRefreshListener(CallOnePeopleAllLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.refreshData();
    }
}
