/*
 * Makes the shake screen's return control act like the system back key by calling onBackPressed.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class ReturnClickListener implements View.OnClickListener {
	final Circle_Shake shake;

	ReturnClickListener(Circle_Shake circle_Shake) {
		this.shake = circle_Shake;
	}

	@Override
	public void onClick(View paramView) {
		shake.onBackPressed();
	}
}
