/*
 * Click handler that opens the delete confirmation through the static
 * IntroductionActivity.showDeleteDialog for the linkman currently shown.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * "号码详情"界面的删除按键的点击事件监听器
 * 
 * <p>用于点击删除按键时弹出删除确认框
 */
final class IntroductionRefreshListener implements View.OnClickListener {
	final IntroductionActivity activity;

	IntroductionRefreshListener(IntroductionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		IntroductionActivity.showDeleteDialog(activity, activity.linkman);
	}	

}
