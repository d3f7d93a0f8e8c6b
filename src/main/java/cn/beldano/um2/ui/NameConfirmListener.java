/*
 * Confirm handler for name editing. The trimmed input becomes myApp.name, is saved under "name" in
 * UM2config, is shown underlined and is sent with command type 1.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;

import cn.beldano.um2.R;

final class NameConfirmListener implements DialogInterface.OnClickListener {
	final OthersActivity activity;

	NameConfirmListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.nameView.setVisibility(View.VISIBLE);
		activity.nameEditView.setVisibility(View.GONE);
		activity.myApp.name = activity.nameEditView.getText().toString().trim();
		SharedPreferences.Editor editor = activity.getSharedPreferences("UM2config", 0).edit();
		editor.putString("name", activity.myApp.name);
		editor.commit();
		activity.nameView.setText(Html.fromHtml("<u>" + activity.myApp.name + "</u>"));
		// The text sent is the label's rendered text, without the underline markup and before any
		// placeholder is set, so an empty name is sent as empty.
		activity.myApp.command.sendCommand(activity.nameView.getText().toString(), (byte) 1);
		if (activity.nameView.getText().toString().equals(""))
			activity.nameView.setText(Html.fromHtml("<u>" + activity.getString(R.string.not_set) + "</u>"));
	}
}
