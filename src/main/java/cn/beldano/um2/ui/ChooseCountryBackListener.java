/*
 * Click listener that sends a tap on the country picker's back control through the activity's
 * normal back-press handling.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 
  * 功能描述：1、返回点击监听
 */
final class ChooseCountryBackListener implements View.OnClickListener {
	final ChooseCountryActivity activity;

	ChooseCountryBackListener(ChooseCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
