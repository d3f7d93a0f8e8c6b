/*
 * Back-button click handler for the feedback screen. It calls onBackPressed, so it acts like the
 * system back key.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 意见反馈界面的返回按键的点击事件监听器
 * 
 * <p>用于点击时返回上一界面
 */
final class FeedBackBackListener implements View.OnClickListener {
	final FeedBackActivity activity;

	FeedBackBackListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.onBackPressed();
	}

}
