/*
 * Closes the MemberFooterView's dialog without validating input or calling its DialogCallback.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final MemberFooterView owner;

	DismissClickListener(MemberFooterView owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		DialogCallback callback = this.owner.callback;
		this.owner.dialog.dismiss();
	}
}
