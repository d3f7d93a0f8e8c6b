/*
 * Cancel handler for name editing: it swaps the edit field back to the label and shows the saved
 * myApp.name underlined, discarding any typed text.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import cn.beldano.um2.R;

final class NameCancelListener implements DialogInterface.OnClickListener {
	final OthersActivity activity;

	NameCancelListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.nameView.setVisibility(View.VISIBLE);
		activity.nameEditView.setVisibility(View.GONE);
		activity.nameView.setText(Html.fromHtml("<u>" + activity.myApp.name + "</u>"));
		// The check reads the rendered text, so an empty name shows the not-set placeholder
		// instead.
		if (activity.nameView.getText().toString().equals(""))
			activity.nameView.setText(Html.fromHtml("<u>" + activity.getString(R.string.not_set) + "</u>"));
	}
}
