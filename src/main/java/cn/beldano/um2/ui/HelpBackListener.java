/*
 * Back-button click handler for the help screen. It calls onBackPressed, so it acts like the
 * system back key.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 帮助说明界面的返回按钮的点击事件监听器
 * 
 * <p>用于帮助说明界面的返回按钮
 */
final class HelpBackListener implements View.OnClickListener {
	final HelpActivity activity;
	
	HelpBackListener(HelpActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.onBackPressed();		
	}	

}
