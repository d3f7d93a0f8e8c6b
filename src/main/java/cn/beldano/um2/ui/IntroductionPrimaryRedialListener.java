/*
 * Network redial button for the slot A number. It always calls app.jumpToCall with the label, the
 * contact name, the slot index and 0, without the networkMode check the call button makes.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * "号码详情"界面的网络重拨1按钮的点击事件监听器
 * 
 * <p>用于点击网络重拨按键1时调用redial()
 */
final class IntroductionPrimaryRedialListener implements View.OnClickListener {
	final IntroductionActivity activity;

	IntroductionPrimaryRedialListener(IntroductionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.app.jumpToCall(activity, activity.linkman.getSlotA().getLabel(),activity.linkman.getName(), activity.linkman.getSlotA().getIndex(), 0);
	}	

}
