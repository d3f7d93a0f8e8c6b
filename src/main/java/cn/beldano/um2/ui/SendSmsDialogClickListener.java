/*
 * Sends the typed text held in senderNumber as a plain SMS to the semicolon-joined numbers in
 * pendingSuffix when the offline dialog's positive button is pressed.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.toolKits.SmsUtils;

final class SendSmsDialogClickListener implements DialogInterface.OnClickListener {
	final SendButtonClickListener owner;

    SendSmsDialogClickListener(SendButtonClickListener owner) {
		this.owner = owner;
	}

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        SmsUtils.sendSms(owner.activity.context, owner.activity.pendingSuffix, owner.activity.senderNumber);
    }
}
