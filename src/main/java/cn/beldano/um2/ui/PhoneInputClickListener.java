/*
 * Opens a MemberFooterView input dialog on the invite screen and keeps it in activity.overlay. Its
 * PhoneInputResultListener sends the invite SMS to the number entered.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.ui.view.MemberFooterView;

final class PhoneInputClickListener implements View.OnClickListener {
	final InviteActivity activity;

	PhoneInputClickListener(InviteActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.overlay = new MemberFooterView(this.activity.context, 3);
		PhoneInputResultListener resultListener = new PhoneInputResultListener(this);
		activity.overlay.setCallback(resultListener);
		activity.overlay.show();
	}
}
