/*
 * Calls the detail screen's contact in one of three ways, picked by the app's defaultWay: an
 * in-app call, a VoIP call logged with a CallRecord, or a direct phone call through the system
 * call intent.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.beldano.um2.data.CallRecord;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.ToastUtil;

final class ContactActionClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	ContactActionClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (this.activity.app.defaultWay) {
			case 0:
				// Case 0 needs networkMode 2. Any other mode only shows the no-network toast.
				if (activity.app.networkMode != 2) {
					this.activity.app.showNoNetToast(activity);
				} else {
					// A toast refuses the call when the contact's umId equals the index of the
					// current contact held by ContactRegistry.
					if (activity.umId == ContactRegistry.getInstance().getCurrentContact().getIndex()) {
						ToastUtil.showShortToast(activity.context, "不能给自己拨打电话");
					} else {
						activity.app.jumpToCall(this.activity,
								MessageDetailActivity.phoneNumber, activity.displayName,
								activity.umId, 0);
					}
				}
				break;
			case 1:
				// The record is stamped with the current time in milliseconds.
				CallRecord recField1 = new CallRecord(this.activity.displayName,
						MessageDetailActivity.phoneNumber, System.currentTimeMillis());
				this.activity.app.useVoIPCall(ContactRegistry.getInstance()
						.getCurrentContact().getLabel(), recField1);
				break;
			case 2:
				// ACTION_CALL dials at once instead of opening the dialer, and it needs the
				// CALL_PHONE permission.
				Intent callIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + MessageDetailActivity.phoneNumber));
				activity.startActivity(callIntent);
				break;
			default:
				break;
		}
	}
}
