/*
 * Opens the multi-select screen in mode 0, where its Next button passes the chosen phones to a new
 * notice screen.
 */
package cn.beldano.um2.ui.enterprise;

final class OpenMultiSelectClickListener implements android.view.View.OnClickListener {

	final EnterpriseNotice activity;

	OpenMultiSelectClickListener(EnterpriseNotice activity) {
		this.activity = activity;
	}

	public final void onClick(android.view.View v) {
		android.content.Intent intent = new android.content.Intent();
		intent.setClass(activity.context, EnterpriseMultiSelect.class);
		intent.putExtra("mode", 0);
		activity.startActivity(intent);
	}
}
