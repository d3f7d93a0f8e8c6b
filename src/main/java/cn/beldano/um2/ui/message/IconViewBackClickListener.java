/*
 * Makes a click behave like the system back key by calling the activity's onBackPressed.
 */
package cn.beldano.um2.ui.message;

import android.view.View;

// 返回按钮点击响应函数。
final class IconViewBackClickListener implements View.OnClickListener {
	final IconViewActivity iconActivity;

	IconViewBackClickListener(IconViewActivity tp) {
		iconActivity = tp;
	}

	@Override
	public final void onClick(View view) {
		iconActivity.onBackPressed();
	}
}
