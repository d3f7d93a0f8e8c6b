/*
 * Calls the dialed number through the app on tap, passing the picked contact's name and position,
 * or shows a toast when the number is empty.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

/** * 拨号按钮监听器 */
final class CallClickListener implements View.OnClickListener
{

	/** The activity. */
	final DialActivity activity;


	CallClickListener(DialActivity cman)
	{
		super();
		activity = cman;
	}

	@Override
	public void onClick(View v) {
		String number = DialActivity.dialedNumber;

		if (number.length() == 0) {//检查号码为空的情况
			ToastUtil.showShortToast(activity,activity.getString(R.string.number_is_null_prompt));
		} else {//可以呼叫
			//呼叫流程在App里面去管理。
			activity.app.jumpToCall(activity,number, activity.contactName, activity.contactPosition, 0);
		}

	}
}
