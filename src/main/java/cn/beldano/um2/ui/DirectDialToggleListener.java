/*
 * Stores the direct-dial toggle. The app's directlyDial flag takes the checked state, which is
 * then saved in the private UM2config preferences under two keys.
 */
package cn.beldano.um2.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class DirectDialToggleListener implements CompoundButton.OnCheckedChangeListener {
	final CallStateHandler holder;

	DirectDialToggleListener(CallStateHandler holder) {
		this.holder = holder;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		StringBuilder vb;
		holder.activity.app.directlyDial =isChecked;
		SharedPreferences.Editor editor = holder.activity.getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit();
		editor.putBoolean("isDirectlyDial",holder.activity.app.directlyDial );
		vb = new StringBuilder();
		// For example, unchecking stores false and the string "false==".
		editor.putString("isDirectlyDialStr",vb.append(holder.activity.app.directlyDial).append("==").toString());
		// commit writes the edits synchronously on the calling thread.
		editor.commit();
		
	
	}
	
}
