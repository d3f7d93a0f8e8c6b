/*
 * Click handler that, unless an activation is already running, zeroes the SMS countdown on
 * ActivateActivity and then starts activation.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class ActivateClickListener2 implements
		android.view.View.OnClickListener {

	private final ActivateActivity activity;

	ActivateClickListener2(ActivateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (!activity.activating) {
			activity.smsCountdown = 0;
			activity.doActivate();
		}

	}

}
