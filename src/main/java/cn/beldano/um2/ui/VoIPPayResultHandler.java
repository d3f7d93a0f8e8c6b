/*
 * Handler that turns VoIP balance and recharge results into updates on VoIPPayActivity. arg1 picks
 * what the balance label shows. arg2 picks a recharge outcome (1 success, 2 failure) and a failure
 * tip, but a dialog appears only when arg1 is 888. Success also requests a fresh balance query, so
 * a later message can refresh the label.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;

final class VoIPPayResultHandler extends Handler
{
	final VoIPPayActivity activity;
	
	VoIPPayResultHandler(VoIPPayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i("mylog", "handle\u63a5\u6536\u6d88\u606f");
		
		// arg1 0 reads a balance from the Bundle, 2 and 8 show zero, and any other value, 888
		// included, shows the query-failure text.
		switch(msg.arg1){
		case 0:
			Log.i("mylog", "handler\u63a5\u6536\u5230\u67e5\u8be2\u7ed3\u679c");
			Bundle sResult = msg.getData();
			int balance = sResult.getInt("balance");
			String validDate = sResult.getString("validDate");
			// The amount is in hundredths: a Bundle balance of 1250 shows as "12.5" followed by
			// the yuan string, and a missing key reads as 0.
			activity.balanceText.setText((balance / 100.0) + activity.getString(R.string.yuan));
			Log.i("mylog", "validDate->" + validDate);
			break;
		case 2:
		case 8:
			activity.balanceText.setText(0.0 + activity.getString(R.string.yuan));
			break;
		default:// 其他失败
			activity.balanceText.setText(R.string.query_fail);
			break;
		}

		int result = 0;
		String tip = "";
		// Every arg2 is mapped even when no dialog follows; only 0 gives result 1, and each other
		// value gives result 2 with its tip.
		switch(msg.arg2){
		case 0:// 充值成功
			if (ContactRegistry.getInstance().getCurrentContact().getIndex() != 0) {
				activity.app.sendVoIPBalanceQuery();
			}
			result = 1;
			Log.i("mylog", "handler\u63a5\u6536\u5230\u5145\u503c\u6210\u529f\u7ed3\u679c");
			break;
		case 1:
			result = 2;
			tip = activity.getString(R.string.pay_money_fail_prompt_1);
			break;
		case 2:
			result = 2;
			tip = activity.getString(R.string.pay_money_fail_prompt_2);
			break;
		case 3:
			result = 2;
			tip = activity.getString(R.string.pay_money_fail_prompt_3);
			break;
		case 4:
			result = 2;
			tip = activity.getString(R.string.pay_money_fail_prompt_4);
			break;
		case 5:
			result = 2;
			tip = activity.getString(R.string.pay_money_fail_prompt_5);
			break;
		case 6:
			result = 2;
			tip = activity.getString(R.string.pay_money_fail_prompt_6);
			break;
		case 7:
			result = 2;
			tip = activity.getString(R.string.pay_money_fail_prompt_7);
			break;
		case 8:
			result = 2;
			tip = activity.getString(R.string.pay_money_fail_prompt_8);
			break;
		case 9:
			result = 2;
			tip = activity.getString(R.string.pay_money_fail_prompt_9);
			break;
		case 10:
			result = 2;
			tip = activity.getString(R.string.pay_money_fail_prompt_10);
			break;
		case 11:
			result = 2;
			tip = activity.getString(R.string.pay_money_fail_prompt_11);
			break;
		// Unlisted codes reuse prompt 9, the same tip as code 9.
		default:
			result = 2;
			tip = activity.getString(R.string.pay_money_fail_prompt_9);
			break;
		}

		// Example: arg1 888 with arg2 4 sets the failure label, then shows prompt 4 under the
		// generic title; with arg2 0 it shows the success dialog instead.
		if (msg.arg1 == 888) {
			if (result == 1) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle(R.string.pay_money_success_prompt);
				dialog.setMessage(R.string.voip_wait_prompt);
				dialog.setPositiveButton(R.string.confirm, null);
				dialog.show();

			} else if (result == 2) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle(R.string.prompt);
				dialog.setMessage(tip);
				dialog.setPositiveButton(R.string.confirm, null);
				dialog.show();
			}
		}
		
		super.handleMessage(msg);
	}

}
