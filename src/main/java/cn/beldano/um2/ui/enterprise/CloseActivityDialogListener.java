/*
 * Dialog button listener that finishes the activity held by ConfigEnterpriseHandler; which is not
 * checked, so any button it is attached to closes the activity.
 */
package cn.beldano.um2.ui.enterprise;

final class CloseActivityDialogListener implements android.content.DialogInterface.OnClickListener {

	final ConfigEnterpriseHandler owner;

	CloseActivityDialogListener(ConfigEnterpriseHandler owner) {
		this.owner = owner;
	}

	public final void onClick(android.content.DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
