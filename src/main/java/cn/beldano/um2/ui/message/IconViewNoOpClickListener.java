/*
 * Handles a click by doing nothing at all.
 */
package cn.beldano.um2.ui.message;

import android.view.View;

/** 空操作点击监听器 */
final class IconViewNoOpClickListener implements View.OnClickListener {
	final IconViewActivity iconActivity;

	IconViewNoOpClickListener(IconViewActivity tp) {
		iconActivity = tp;
	}

	@Override
	public final void onClick(View v) {
	}
}
