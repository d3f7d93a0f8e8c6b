/*
 * Makes a tapped view act like the system back key by passing the click to the activity's
 * onBackPressed.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class BackClickListener4 implements View.OnClickListener {
	final CreateMessageActivity_New activity;

	BackClickListener4(CreateMessageActivity_New cman) {
		this.activity = cman;
	}

	@Override
	public final void onClick(View view) {
		this.activity.onBackPressed();
	}
}
