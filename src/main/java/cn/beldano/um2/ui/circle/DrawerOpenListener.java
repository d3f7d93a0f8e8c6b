/*
 * When the sliding drawer opens, hides the handle button and calls showPanel with -1 on the shake
 * screen.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;
import android.widget.SlidingDrawer;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	final Circle_Shake shake;

	DrawerOpenListener(Circle_Shake circle_Shake) {
		this.shake = circle_Shake;
	}

	@Override
	public void onDrawerOpened() {
		shake.handleButton.setVisibility(View.GONE);
		shake.showPanel(-1);
	}
}
