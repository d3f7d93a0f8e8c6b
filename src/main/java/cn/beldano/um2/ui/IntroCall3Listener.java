/*
 * Places a direct call to the label of the contact's slot C; ACTION_CALL skips the dialer screen
 * and needs the CALL_PHONE permission.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "号码详情"界面的拨打电话3按钮的点击事件监听器
 * 
 * <p>用于点击拨号按键3时以普通电话拨打第3个号码
 */
final class IntroCall3Listener implements View.OnClickListener {
	final IntroductionActivity activity;

	IntroCall3Listener(IntroductionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The label goes into the tel: URI as it stands, with no check for an empty number.
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.linkman.getSlotC().getLabel()));
		activity.startActivity(callIntent);
	}

}
