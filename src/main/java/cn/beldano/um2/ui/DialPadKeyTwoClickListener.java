/*
 * Click handler for dial-pad key 2. It hands the string "2" to DialActivity.insertNumber, which
 * decides how the digit enters the number.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 拨号面板按键"2"的点击事件监听器
 * 
 * <p>用于点击拨号面板数字按键"2"时填充号码
 */
final class DialPadKeyTwoClickListener implements View.OnClickListener {
	final DialActivity activity;

	DialPadKeyTwoClickListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.insertNumber("2");
	}	

}
