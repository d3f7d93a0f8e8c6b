/*
 * Back-button click handler for the contact detail screen. It calls onBackPressed, so it acts like
 * the system back key.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * "号码详情"界面的返回按键的点击事件监听器
 * 
 * <p>用于点击时返回上一界面
 */
final class IntroductionBackListener implements View.OnClickListener {
	final IntroductionActivity activity;

	IntroductionBackListener(IntroductionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.onBackPressed();
	}
	
}
