/*
 * Click handler that checks the email shown on the personal information screen and hands it to
 * SmsUtils.sendEmail.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class EmailSendListener implements View.OnClickListener {
    final PersonalInformationActivity activity;

    EmailSendListener(PersonalInformationActivity paramPersonalInformationActivity) {
        this.activity = paramPersonalInformationActivity;
    }

    public final void onClick(View paramView) {
        try {
            String s = this.activity.emailView.getText().toString();
            // The placeholder "未设置" (not set) is rejected before the format check; any invalid
            // address shows a format-error toast and nothing is sent.
            if (("未设置".equals(s)) || (!StringUtils.isEmail(s))) {
                ToastUtil.showShortToast(this.activity.context, "Email格式不正确！");
                return;
            }
            SmsUtils.sendEmail(this.activity.context, s);
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
