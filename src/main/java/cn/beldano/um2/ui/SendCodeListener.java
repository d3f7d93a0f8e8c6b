/*
 * When a network type is found, saves the text built by buildContent and then posts arg1 5 to the
 * activity's handler with a 6 second delay, the code that EditResultHandler shows as a network
 * failure.
 */
package cn.beldano.um2.ui;

import android.os.Message;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

class SendCodeListener implements View.OnClickListener {
    final PersonalInfor_Edit activity;

    SendCodeListener(PersonalInfor_Edit $this) {
        activity = $this;
    }

    @Override
    public void onClick(View view) {
        // An empty network type counts as no connection.
        if (SmsUtils.getNetworkType(activity).equals("")) {
            ToastUtil.showShortToast(activity, activity.getString(R.string.no_network_prompt));
            return;
        }
        String str = activity.buildContent();
        // Empty content sends nothing and posts no delayed message.
        if (str.length() > 0) {
            activity.app.personalInfo2.savePersonalInfo(str);
            Message msg = activity.handler.obtainMessage();
            msg.arg1 = 5;
            msg.what = 5;
            activity.handler.sendMessageDelayed(msg, 6000L);
        }
    }
}
