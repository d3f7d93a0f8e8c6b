/*
 * Confirm handler that unbinds the current number and returns the user to activation. It keeps the
 * current label, sends an id request, clears and reloads the app configuration, and stops any
 * running UMService. It then stores the old number and index as backups and starts
 * ActivateMainActivity marked as reactivated.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.service.UMService;

final class LogoutConfirmListener2 implements DialogInterface.OnClickListener {
    final PersonalInformationActivity activity;

    LogoutConfirmListener2(PersonalInformationActivity paramPersonalInformationActivity) {
        this.activity = paramPersonalInformationActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Two differently cleaned copies of the label are kept: lastNumber drops the parenthesised
        // rebind_phonenum suffix, while str drops "(待验证)".
        this.activity.app.lastNumber = cn.beldano.um2.data.ContactRegistry.getInstance().getCurrentContact().getLabel().replace("(" + this.activity.getString(R.string.rebind_phonenum) + ")", "");
        String str = cn.beldano.um2.data.ContactRegistry.getInstance().getCurrentContact().getLabel().replace("(待验证)", "");
        int i = cn.beldano.um2.data.ContactRegistry.getInstance().getCurrentContact().getIndex();
        MyApp.instance.idRequest.sendIdRequest();
        this.activity.app.clearPreferences(this.activity);
        this.activity.app.loadConfig(this.activity);
        if (UMService.instance != null) {
            UMService.instance.stopHeartbeatAlarm();
            UMService.instance.stopSelf();
            this.activity.app.networkMode = 0;
        }
        SharedPreferences.Editor localEditor = this.activity.getSharedPreferences("UM2config", 0).edit();
        localEditor.putString("phoneNumBack", str);
        localEditor.putInt("UMidBack", i);
        localEditor.commit();
        Intent localIntent = new Intent(this.activity, ActivateMainActivity.class);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        localIntent.setFlags(268435456);
        this.activity.app.activated = false;
        this.activity.app.reactivated = true;
        this.activity.startActivity(localIntent);
        // The index is reset to 0 only after its old value has been saved as UMidBack above.
        cn.beldano.um2.data.ContactRegistry.getInstance().getCurrentContact().setIndex(0);
    }
}
