/*
 * Call button on the detail screen. When networkMode is 2 it hands the number, contact name and
 * umid to the app's jumpToCall. Otherwise it shows a toast and places an ordinary phone call, or
 * shows the no-network toast when there is no number.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.beldano.um2.toolKits.ToastUtil;

final class CallNumberClickListener implements View.OnClickListener {
	final CallDetailActivity activity;
	CallNumberClickListener(CallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.app.networkMode != 2) {
			// A null or empty number leaves nothing to dial.
			if (activity.number != null
					&& activity.number.length() > 0) {
				ToastUtil
						.showShortToast(
								activity,
								"\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u81EA\u52A8\u8F6C\u4E3A\u666E\u901A\u7535\u8BDD");
				Intent intent = new Intent(
						android.content.Intent.ACTION_CALL,
						Uri
								.parse((new StringBuilder("tel:"))
										.append(activity.number)
										.toString()));
				activity.startActivity(intent);
			} else {
				activity.app.showNoNetToast(activity);
			}
		} else {
			activity.app.jumpToCall(activity,
					activity.number, activity.contactName,
					activity.umid, 0);
		}
	
	}
}
