/*
 * Runs when the user accepts the offline dialog built by SendClickListener, and sends the
 * activity's sendText by SMS to its sourceKey. Both values are read when the button is tapped, not
 * when the dialog was built.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.toolKits.SmsUtils;

final class SendSmsDialogListener implements DialogInterface.OnClickListener{
    final SendClickListener sendListener;
    SendSmsDialogListener (SendClickListener sendListener){
        this.sendListener = sendListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SmsUtils.sendSms(sendListener.activity.context,
                sendListener.activity.sourceKey,
                sendListener.activity.sendText);
    }
}
