/*
 * Saves the direct-dial switch. It sets the app's directlyDial flag to the new checked state and
 * writes it to the UM2config preferences both as a boolean and as a string.
 */
package cn.beldano.um2.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class DirectDialCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CallStateHandler holder;

	DirectDialCheckListener(CallStateHandler holder) {
		this.holder = holder;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		StringBuilder vb;
		holder.activity.app.directlyDial=isChecked;
		SharedPreferences.Editor editor = holder.activity.getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit();
		editor.putBoolean("isDirectlyDial",holder.activity.app.directlyDial);
		vb = new StringBuilder();
		// For example, checking the box stores true under isDirectlyDial and "true==" under
		// isDirectlyDialStr.
		editor.putString("isDirectlyDialStr",vb.append(holder.activity.app.directlyDial).append("==").toString());
		// commit writes the edits synchronously on the calling thread.
		editor.commit();
	}
}
