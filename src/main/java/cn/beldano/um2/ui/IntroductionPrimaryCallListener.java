/*
 * Call button for the slot A number. With networkMode 2, it places a network call through
 * app.jumpToCall. In any other mode, it falls back to a normal phone call, or shows the no-network
 * toast when slot A has no number.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.beldano.um2.toolKits.ToastUtil;

/**
 * "号码详情"界面的打电话1按钮的点击事件监听器
 * 
 * <p>用于点击电话按键1时调用call()
 */
final class IntroductionPrimaryCallListener implements View.OnClickListener {
	final IntroductionActivity activity;

	IntroductionPrimaryCallListener(IntroductionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.app.networkMode != 2) {
			// A null or empty label leaves nothing to dial, so only showNoNetToast runs.
			if (activity.linkman.getSlotA().getLabel() == null || activity.linkman.getSlotA().getLabel().length() <= 0) {
				activity.app.showNoNetToast(activity);										
			} else {
				//提示网络连接失败
				ToastUtil.showShortToast(activity,
						"网络连接失败，自动转为普通电话");
				//切换到普通电话拨号
				Intent i = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+activity.linkman.getSlotA().getLabel()));				
				// ACTION_CALL places the call directly instead of opening the dialer. The URI is
				// "tel:" followed by the raw label.
				activity.startActivity(i);
			}				
		} else {
		// The label, the contact name and slot A's index go to jumpToCall, with 0 as the last
		// argument.
		activity.app.jumpToCall(activity, activity.linkman.getSlotA().getLabel(),activity.linkman.getName(), activity.linkman.getSlotA().getIndex(), 0);
		}
	}	

}
