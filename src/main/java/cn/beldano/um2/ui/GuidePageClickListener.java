/*
 * Click handler for the guide page. Only the startBtn view closes it, by finishing
 * GuidePageActivity.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;

/**
 * 引导页的点击事件监听器
 * 
 * <p>用于点击开始按钮后关闭引导页
 */
final class GuidePageClickListener implements View.OnClickListener {
	final GuidePageActivity activity;
	GuidePageClickListener(GuidePageActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		// Clicks from any other view id match no case and are ignored.
		switch(v.getId()){
		case R.id.startBtn:			
			this.activity.finish();
			break;
		}
	}
}
