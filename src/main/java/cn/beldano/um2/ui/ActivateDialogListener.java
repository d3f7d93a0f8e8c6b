/*
 * Dialog button listener tied to an ActivateActivity; its onClick ignores the pressed button and
 * performs no action.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

/** UI 监听器 */
final class ActivateDialogListener implements DialogInterface.OnClickListener {
    final ActivateActivity activity;
    ActivateDialogListener(ActivateActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
