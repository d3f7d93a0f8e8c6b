/*
 * On long press of the call button, offers a dialog listing two call methods for the dialed
 * number, or shows a toast if the number is empty.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

/** * 拨号按钮长按监听器 */
final class CallMethodLongClickListener implements View.OnLongClickListener
{
	/** The activity. */
	final DialActivity activity;
	String[] items;

	CallMethodLongClickListener(DialActivity activity)
	{
		this.activity = activity;
		items = null;
	}

	
	@Override
	public boolean onLongClick(View v) {
		String number = DialActivity.dialedNumber;
		if (number.length() == 0) {//点击之前，先检查号码
			
			ToastUtil.showShortToast(activity,activity.getString(R.string.number_is_null_prompt));

		} else {//可以呼叫
			// Item order must match the which indexes handled in CallMethodDialogListener: 0 for
			// the first entry, 1 for the second.
			items = new String[] {
					activity.getString(R.string.free_phone_call),
					activity.getString(R.string.ordinary_phone_call)};
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					activity);
			builder.setTitle(activity.getString(R.string.please_choose_call_method));
			builder.setItems(items, new CallMethodDialogListener(this))
					.setPositiveButton(R.string.cancel, null).show();
		}
		
		// Returning true consumes the long press so no ordinary click follows.
		return true;
	}

}
