/*
 * Hides the shake screen's drawer handle button when the sliding drawer finishes closing;
 * DrawerOpenListener does the same on opening.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;
import android.widget.SlidingDrawer;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	final Circle_Shake shake;

	DrawerCloseListener(Circle_Shake circle_Shake) {
		this.shake = circle_Shake;
	}

	@Override
	public void onDrawerClosed() {
		shake.handleButton.setVisibility(View.GONE);
	}
}
