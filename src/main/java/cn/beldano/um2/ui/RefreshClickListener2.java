/*
 * Click handler that calls the static OthersActivity.startPhoneVerification with the owning
 * activity.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener {
	final OthersActivity activity;

	RefreshClickListener2(OthersActivity t) {
		activity = t;
	}

	public final void onClick(View view) {
		OthersActivity.startPhoneVerification(activity);
	}
}
