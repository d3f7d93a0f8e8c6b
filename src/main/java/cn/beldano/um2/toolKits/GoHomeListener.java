/*
 * Dialog button handler that only moves the app to the home screen, without the exit call used by
 * ExitConfirmListener.
 */
package cn.beldano.um2.toolKits;

import android.content.DialogInterface;

final class GoHomeListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ToastUtil.goHome();
    }
}
