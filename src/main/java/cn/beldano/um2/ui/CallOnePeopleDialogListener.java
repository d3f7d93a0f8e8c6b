package cn.beldano.um2.ui;

import android.content.DialogInterface;

/**
 * Dialog items: 0 refreshes the log, 1 shows the user card; other indexes do nothing.
 */
final class CallOnePeopleDialogListener implements android.content.DialogInterface.OnClickListener {
    final CallOnePeopleAllLogActivity activity;

    CallOnePeopleDialogListener(CallOnePeopleAllLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
        default:
            break;

        case 0:
            activity.refreshData();
            break;

        case 1:
            activity.showUserCard();
            break;
        }
    }
}
