/*
 * Back-button click handler for FlowStatActivity. It calls onBackPressed, so it acts like the
 * system back key.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 流量统计页面返回按键的监听事件
 * 
 * <p>用于返回上一级
 */
final class FlowStatBackListener implements View.OnClickListener {
	final FlowStatActivity activity;

	FlowStatBackListener(FlowStatActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.onBackPressed();
	}
	
}
