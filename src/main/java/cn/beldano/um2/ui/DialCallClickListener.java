/*
 * Call key of the dial pad. An empty number only shows a toast. Otherwise it strips a leading
 * China country code and hands the number, callee name and id to the app's jumpToMessage. A callee
 * not yet chosen is looked up among contacts, first by the number as typed, then by the stripped
 * form, and the name and slot D index found are stored on the activity.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.toolKits.ToastUtil;

final class DialCallClickListener implements View.OnClickListener {
    final Calllog_DialActivity activity;

    DialCallClickListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final void onClick(View view) {
        if (Calllog_DialActivity.dialNumber.length() == 0) {
            ToastUtil.showShortToast(activity, activity.getString(R.string.number_is_null_prompt));
        } else {
            // Strip the China country code prefix
            String number = Calllog_DialActivity.dialNumber;
            // "+86" is tested first, then "86", then "0086", which still reaches its branch
            // because it does not start with "86". For example "+86123" and "0086123" both become
            // "123". Any number that merely begins with 86 also loses those two digits.
            if (number.indexOf("+86") == 0)
                number = number.substring(3);
            else
            if (number.indexOf("86") == 0)
                number = number.substring(2);
            else
            if (number.indexOf("0086") == 0)
                number = number.substring(4);
            if (activity.calleeName.equals("")) {
                DeviceProfile deviceProfile = activity.app.findContactByNumber(Calllog_DialActivity.dialNumber);
                if (deviceProfile != null) {
                    activity.calleeName = deviceProfile.getName();
                    // The callee id comes from slot D, unlike the A, B, C order used on the call
                    // history screen.
                    activity.calleeId = deviceProfile.getSlotD().getIndex();
                } else {
                    DeviceProfile strippedProfile = activity.app.findContactByNumber(number);
                    if (strippedProfile != null) {
                        activity.calleeName = strippedProfile.getName();
                        activity.calleeId = strippedProfile.getSlotD().getIndex();
                    }
                }
            }
            activity.app.jumpToMessage(activity, number, activity.calleeName, activity.calleeId);
        }
    }
}
