/*
 * When a rebind is confirmed, saves the current contact's number and index as backups in the
 * UM2config preferences, resets the app config and stops a running UMService. It then opens
 * ActivateMainActivity in a new task with activated false and bindingInProgress true, and zeroes
 * the current contact's index last.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.service.UMService;

class RebindConfirmListener2 implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    RebindConfirmListener2(BaseActivity $this) {
        activity = $this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // lastNumber and phoneNum each strip a different marker from the same label, so the two
        // values can differ.
        activity.app.lastNumber = ContactRegistry.getInstance().getCurrentContact().getLabel().replace(
                "(" + activity.getString(R.string.rebind_phonenum) + ")", "");
        String phoneNum = ContactRegistry.getInstance().getCurrentContact().getLabel().replace("(\u5f85\u9a8c\u8bc1)", "");
        // The index is read here because the last line sets it to 0.
        int umid = ContactRegistry.getInstance().getCurrentContact().getIndex();

        MyApp.instance.idRequest.sendIdRequest();

        activity.app.clearPreferences(activity.context);
        activity.app.loadConfig(activity.context);

        if (UMService.instance != null) {
            UMService.instance.stopHeartbeatAlarm();
            UMService.instance.stopSelf();
            // networkMode is reset to 0 only when the service instance exists.
            activity.app.networkMode = 0;
        }
        SharedPreferences settings = activity.context.getSharedPreferences("UM2config", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("phoneNumBack", phoneNum);
        editor.putInt("UMidBack", umid);
        // commit writes the backup values synchronously, before the activation screen starts.
        editor.commit();
        Intent intent = new Intent(activity.context, ActivateMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.app.activated = false;
        activity.app.bindingInProgress = true;
        activity.startActivity(intent);

        // Zeroed only after its value was saved as UMidBack.
        ContactRegistry.getInstance().getCurrentContact().setIndex(0);
    }
}
