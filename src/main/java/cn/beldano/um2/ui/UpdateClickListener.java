/*
 * Handles the update button by myApp.updateCode. Code 0 toasts that no update is needed, with the
 * current version; 1 offers an optional update and 2 a forced one. Code -1 sends a new update
 * request, and other codes do nothing.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * Reacts to the update button according to myApp.updateCode.
 */
final class UpdateClickListener implements View.OnClickListener {
	final OthersActivity activity;

	UpdateClickListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		AlertDialog dialog;
		Log.v("mylog", "othersAct update " + activity.myApp.updateCode);
		switch (activity.myApp.updateCode) {
		case 0:
			ToastUtil.showShortToast(activity, activity.getString(R.string.no_need_update) + activity.myApp.appVersion);
			break;
		case 1:
		case 2:
			dialog = new AlertDialog.Builder(activity).create();
			// The inner switch sets only the title and buttons; the message built from updateTitle
			// and updateText is shared by both cases.
			switch (activity.myApp.updateCode) {
			case 1:
				dialog.setTitle(R.string.suggest_update_dialog_title);
				// -1 is BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE; the later button's listener
				// does nothing, so clicking it just closes the dialog.
				dialog.setButton(-1, activity.getString(R.string.update_now), new UpdateNowListener(this));
				dialog.setButton(-2, activity.getString(R.string.it_later), new UpdateLaterListener(this));
				break;
			case 2:
				dialog.setTitle(R.string.force_update_dialog_title);
				dialog.setButton(-1, activity.getString(R.string.confirm), new ForceUpdateConfirmListener(this));
				// a forced update cannot be dismissed with the back key
				dialog.setOnKeyListener(new ForceUpdateKeyListener(this));
			}
			dialog.setMessage(activity.getString(R.string.version_code_colon) + activity.myApp.updateTitle + "\n"
					+ activity.getString(R.string.new_version_changed_colon) + activity.myApp.updateText);
			dialog.show();
			return;
		case -1:
			activity.myApp.updateInfo.sendUpdateRequest();
			return;
		}
	}
}
