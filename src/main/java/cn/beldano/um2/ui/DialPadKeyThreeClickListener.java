/*
 * Click handler for dial-pad key 3. It hands the string "3" to DialActivity.insertNumber, which
 * decides how the digit enters the number.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 拨号面板按键"3"的点击事件监听器
 * 
 * <p>用于点击拨号面板数字按键"3"时填充号码
 */
final class DialPadKeyThreeClickListener implements View.OnClickListener {
	final DialActivity activity;

	DialPadKeyThreeClickListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.insertNumber("3");
	}	

}
