/*
 * Dialog button handler that first sends the app to the home screen with ToastUtil.goHome and then
 * calls SmsUtils.exitApp.
 */
package cn.beldano.um2.toolKits;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ToastUtil.goHome();
        SmsUtils.exitApp();
    }
}
