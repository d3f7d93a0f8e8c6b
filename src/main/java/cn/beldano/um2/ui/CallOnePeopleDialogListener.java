/*
 * Routes the choice made in the call-or-message dialog of the call history screen to the
 * activity's static dial and message helpers.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

/**
 * Dialog items: 0 calls the number, 1 sends a message; other indexes do nothing.
 */
final class CallOnePeopleDialogListener implements android.content.DialogInterface.OnClickListener {
    final CallOnePeopleAllLogActivity activity;

    CallOnePeopleDialogListener(CallOnePeopleAllLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // i is the position of the tapped item in the dialog's list, and both helpers take the
        // activity as their argument.
        switch (i) {
        default:
            break;

        case 0:
            CallOnePeopleAllLogActivity.dialNumber(activity);
            break;

        case 1:
            CallOnePeopleAllLogActivity.sendMessage(activity);
            break;
        }
    }
}
