/*
 * Back button handler that delegates to Circle_Name's onBackPressed, so any back handling the
 * activity defines also runs.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

/**
 * 返回按钮
 */
final class CircleNameBackListener implements View.OnClickListener {
	final Circle_Name nameActivity;

	CircleNameBackListener(Circle_Name name) {
		this.nameActivity = name;
	}

	@Override
	public final void onClick(View view) {
		nameActivity.onBackPressed();
	}
}
