/*
 * Acts on the choice made in the call-method dialog. Item 0 places a free call through the app
 * when the network mode allows it. Item 1 starts an ordinary phone call to the typed number.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DialCallMethodDialogListener implements android.content.DialogInterface.OnClickListener {
    final DialCallMethodLongClickListener parent;

    DialCallMethodDialogListener(DialCallMethodLongClickListener listener) {
        parent = listener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
        case 0:
            // Only networkMode 2 allows the free call; any other mode shows the no-network toast
            // instead.
            if (parent.activity.app.networkMode == 2)
                parent.activity.app.jumpToCall(parent.activity, Calllog_DialActivity.dialNumber, parent.activity.calleeName, parent.activity.calleeId, 0);
            else
                parent.activity.app.showNoNetToast(parent.activity);
            break;

        case 1:
            // ACTION_CALL dials right away without opening the dialer first, and Android requires
            // the CALL_PHONE permission for it.
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse((new StringBuilder("tel:")).append(Calllog_DialActivity.dialNumber).toString()));
            parent.activity.startActivity(intent);
            break;

        default:
            break;
        }
    }
}
