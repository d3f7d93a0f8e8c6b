/*
 * Refreshes the enterprise buttons of the owning OthersActivity when the enterprise login dialog
 * closes, whatever the outcome.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

final class EnterpriseDismissListener implements DialogInterface.OnDismissListener {
	final EnterpriseClickListener owner;

	EnterpriseDismissListener(EnterpriseClickListener t) {
		owner = t;
	}

	public final void onDismiss(DialogInterface dialog) {
		owner.activity.refreshEnterpriseButtons();
	}
}
