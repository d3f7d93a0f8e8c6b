/*
 * Opens an SMS compose screen addressed to the slot A number. ACTION_SENDTO with an smsto: URI
 * lets the system choose the messaging app.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "号码详情"界面的发送短信1按钮的点击事件监听器
 * 
 * <p>用于点击短信按键1时打开短信界面
 */
final class IntroductionPrimarySmsListener implements View.OnClickListener {
	final IntroductionActivity activity;

	IntroductionPrimarySmsListener(IntroductionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Uri smsUri = Uri.parse("smsto:"+activity.linkman.getSlotA().getLabel());				
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO,smsUri);				
		activity.startActivity(smsIntent);
	}	

}
