/*
 * Click listener that routes a tap on the circle settings back control into the activity's
 * standard back-press handling.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 
  * 功能描述：1、返回点击处理
 */
final class CircleSettingBackListener extends Object 
							implements View.OnClickListener {
	final CircleSettingActivity activity;

	// 构造方法
	CircleSettingBackListener(CircleSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
