/*
 * Saves the default call method chosen in a radio group. It updates the label and
 * myApp.defaultWay, writes the value to the UM2config preferences and dismisses dialog 2.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import cn.beldano.um2.R;

final class DefaultWayListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	final OthersActivity activity;

	DefaultWayListener(OthersActivity t) {
		activity = t;
	}

	public final void onCheckedChanged(RadioGroup radiogroup, int checkedId) {
		switch (checkedId) {
		case R.id.phone:
			activity.callMethodView.setText(activity.getString(R.string.default_call_colon) + activity.getString(R.string.phone));
			activity.myApp.defaultWay = 2;
			break;
		case R.id.networkPhone:
			activity.callMethodView.setText(activity.getString(R.string.default_call_colon) + activity.getString(R.string.umcall_network_phone));
			activity.myApp.defaultWay = 0;
			break;
		}

		// This runs for any checked id, so an id other than the two buttons still re-saves the
		// unchanged defaultWay and closes dialog 2.
		SharedPreferences.Editor editor = activity.getSharedPreferences("UM2config", 0).edit();
		editor.putInt("defaultWay", activity.myApp.defaultWay);
		editor.commit();
		activity.dismissDialog(2);
	}
}
