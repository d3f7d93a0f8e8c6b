/*
 * Sizes the image view's visible area once, on the first layout pass that runs while reservedInt
 * is still 0.
 */
package cn.beldano.um2.ui.message;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/** View树布局监听器：计算图片可见范围 */
final class IconViewLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final IconViewActivity iconActivity;

	IconViewLayoutListener(IconViewActivity tp) {
		iconActivity = tp;
	}

	@Override
	public final void onGlobalLayout() {
		// A reservedInt of 0 means not yet measured; once frame.top is stored later layout passes
		// skip the work, though a frame top of 0 leaves it at 0 and repeats it.
		if (iconActivity.reservedInt == 0) {
			Rect frame = new Rect();
			iconActivity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			iconActivity.reservedInt = frame.top;

			// This holds the title panel's height, which is also subtracted: screenHeight 1280,
			// frame top 50 and panel 96 give a visible height of 1134.
			int statusBarHeight = iconActivity.titleBar.titlePanel
					.getHeight();
			iconActivity.imageView.setVisibleHeight(iconActivity.screenHeight
					- iconActivity.reservedInt - statusBarHeight);
			iconActivity.imageView.setVisibleWidth(iconActivity.screenWidth);
		}
	}
}
