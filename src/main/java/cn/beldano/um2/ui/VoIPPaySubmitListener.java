/*
 * Click listener for the recharge button. When the app allows payment, it stores the trimmed card
 * number and password on VoIPPayActivity, parses the amount field and sends them with the current
 * flag through sendVoIPRecharge, then shows a wait toast. If any field is empty it shows prompt 9
 * in a dialog. If payment is not allowed it shows a can-not-pay toast.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class VoIPPaySubmitListener implements View.OnClickListener
{
	final VoIPPayActivity activity;
	
	VoIPPaySubmitListener(VoIPPayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.app.canPay){
			Log.i("mylog", "\u5145\u503c");
			activity.cardNumber = activity.cardNoEdit.getText().toString().trim();
			activity.cardPassword = activity.cardPwdEdit.getText().toString().trim();
			String cardTypeStr = activity.moneyEdit.getText().toString().trim();
			// All three fields must be non-empty after trimming, so a field holding only spaces
			// counts as empty.
			if(activity.cardNumber != null && !activity.cardNumber.equals("") && activity.cardPassword != null && !activity.cardPassword.equals("") && cardTypeStr != null && !cardTypeStr.equals("")){
				// 充值接口：卡类型、卡号、密码、面值
				Log.i("mylog", "\u6b63\u5728\u5145\u503c");
				// Decimal parse of the amount text; input such as "10a" throws
				// NumberFormatException before any recharge is sent.
				activity.cardType = Integer.parseInt(cardTypeStr, 10);
				activity.app.sendVoIPRecharge(activity.flag, activity.cardNumber, activity.cardPassword,
						activity.cardType);
				// 提示用户等待
				ToastUtil.showShortToast(activity,
						activity.getString(R.string.pay_money_wait));
			}else{
				// 有空输入时提示
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setMessage(R.string.pay_money_fail_prompt_9);
				dialog.setPositiveButton(R.string.confirm, null);
				dialog.show();
			}
		}else{
			// 不能充值！
			ToastUtil.showShortToast(activity, activity.getString(R.string.can_not_pay_prompt));
		}
	}

}
