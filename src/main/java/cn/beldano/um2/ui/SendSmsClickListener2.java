/*
 * Message key of the call history screen. For someone with no umid and no UM call in the list it
 * opens the system SMS composer. Otherwise it sends through the app's jumpToMessage, first
 * resolving a missing umid from the matching contact's slot D. An empty or null number shows a
 * toast instead.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.toolKits.ToastUtil;

final class SendSmsClickListener2 implements View.OnClickListener {
    final CallOnePeopleAllLogActivity activity;

    SendSmsClickListener2(CallOnePeopleAllLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A umid of 0 or below with no UM call in the adapter counts as a non-UM user; the toast
        // says a non-UM user gets an ordinary SMS.
        if (activity.umid <= 0 && !activity.callLogAdapter.hasUmCall) {
            ToastUtil.showShortToast(activity.context, "非um用户发送普通短信");
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse((new StringBuilder("smsto:")).append(activity.number).toString()));
            activity.startActivity(intent);
        } else if (activity.number != null && activity.number.length() > 0) {
            // Writing the found umid back to the activity means later presses skip the contact
            // lookup.
            if (activity.umid == 0) {
                DeviceProfile deviceProfile = activity.app.findContactByNumber(activity.number);
                if (deviceProfile != null)
                    activity.umid = deviceProfile.getSlotD().getIndex();
            }
            activity.app.jumpToMessage(activity, activity.number, activity.name, activity.umid);
        } else {
            // Reached only for UM users whose number is null or empty; the toast says the number
            // cannot be empty.
            ToastUtil.showShortToast(activity.context, "号码不能为空");
        }
    }
}
