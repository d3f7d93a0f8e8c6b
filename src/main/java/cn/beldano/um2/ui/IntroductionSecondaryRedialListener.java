/*
 * Network redial button for the slot B number. It always calls app.jumpToCall with the label, the
 * contact name, the slot index and 0, without the networkMode check the call button makes.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * "号码详情"界面的网络重拨2按钮的点击事件监听器
 * 
 * <p>用于点击网络重拨按键2时调用redial()
 */
final class IntroductionSecondaryRedialListener implements View.OnClickListener {
	final IntroductionActivity activity;

	IntroductionSecondaryRedialListener(IntroductionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.app.jumpToCall(activity, activity.linkman.getSlotB().getLabel(),activity.linkman.getName(), activity.linkman.getSlotB().getIndex(), 0);
	}	

}
