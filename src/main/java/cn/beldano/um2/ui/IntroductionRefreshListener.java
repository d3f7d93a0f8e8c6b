package cn.beldano.um2.ui;

import android.view.View;

/**
 * "号码详情"界面的刷新在线状态按键的点击事件监听器
 * 
 * <p>用于点击刷新按键时调用readProfile()
 */
final class IntroductionRefreshListener implements View.OnClickListener {
	final IntroductionActivity activity;

	IntroductionRefreshListener(IntroductionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Asks again for the online state of the displayed contact.
		activity.readProfile(activity.linkman); //调用查询状态接口
	}	

}
