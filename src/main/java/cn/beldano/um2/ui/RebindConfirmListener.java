/*
 * Confirms rebinding to a new phone number. It remembers the current number, sends an id request,
 * resets and reloads app state and stops UMService. It then saves the number and UM id as backups
 * in UM2config and starts ActivateMainActivity with binding in progress.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.service.UMService;

final class RebindConfirmListener implements DialogInterface.OnClickListener {
	final OthersActivity activity;

	RebindConfirmListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// lastNumber strips the rebind marker from the label while phoneNum strips a different
		// marker, so the two values can differ.
		activity.myApp.lastNumber = ContactRegistry.getInstance().getCurrentContact().getLabel()
				.replace("(" + activity.getString(R.string.rebind_phonenum) + ")", "");
		String phoneNum = ContactRegistry.getInstance().getCurrentContact().getLabel().replace("(待验证)", "");
		int umid = ContactRegistry.getInstance().getCurrentContact().getIndex();
		MyApp.instance.idRequest.sendIdRequest();
		MyApp.resetState(activity);
		activity.myApp.loadConfig(activity);
		if (UMService.instance != null) {
			UMService.instance.stopHeartbeatAlarm();
			UMService.instance.stopSelf();
			activity.myApp.networkMode = 0;
		}
		SharedPreferences.Editor editor = activity.getSharedPreferences("UM2config", 0).edit();
		editor.putString("phoneNumBack", phoneNum);
		editor.putInt("UMidBack", umid);
		editor.commit();
		Intent intent = new Intent(activity, ActivateMainActivity.class);
		intent.setFlags(268435456);
		activity.myApp.activated = false;
		activity.myApp.bindingInProgress = true;
		activity.startActivity(intent);
		// The contact index is zeroed only after its old value was saved as UMidBack.
		ContactRegistry.getInstance().getCurrentContact().setIndex(0);
	}
}
