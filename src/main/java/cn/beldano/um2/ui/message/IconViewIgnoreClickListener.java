/*
 * Handles a click by doing nothing, whichever view it is set on.
 */
package cn.beldano.um2.ui.message;

import android.view.View;

/** 点击时不做任何处理 */
final class IconViewIgnoreClickListener implements View.OnClickListener {
	final IconViewActivity iconActivity;

	IconViewIgnoreClickListener(IconViewActivity tp) {
		iconActivity = tp;
	}

	@Override
	public final void onClick(View view) {
	}
}
