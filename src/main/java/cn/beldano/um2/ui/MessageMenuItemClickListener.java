/*
 * Handles taps on the popup menu. It dismisses the popup first; then position 0 opens
 * EnterpriseMultiSelect with mode 0, and position 1 opens CreateMessageActivity_New1.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.ui.enterprise.EnterpriseMultiSelect;

final class MessageMenuItemClickListener implements AdapterView.OnItemClickListener {

	private final MessageActivity activity;

	MessageMenuItemClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		activity.popupMenu.dismiss();
		Intent intent = null;
		switch (position) {
		case 0:
			intent = new Intent();
			intent.setClass(activity.context, EnterpriseMultiSelect.class);
			intent.putExtra("mode", 0);
			break;
		case 1:
			intent = new Intent();
			intent.setClass(activity.context, CreateMessageActivity_New1.class);
			break;
		default:
			break;
		}
		// Any other position leaves intent null, so nothing is started.
		if (intent != null)
			activity.startActivity(intent);
	}

}
