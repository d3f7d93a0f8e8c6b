/*
 * Handles the two items of a call-or-message dialog on the personal information screen. Item 0
 * places a call through the app's own call path when the contact has a nonzero umid and
 * networkMode is 2, and otherwise through the system call intent after a toast. Item 1 opens the
 * in-app message screen only for contacts with a umid.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.beldano.um2.toolKits.ToastUtil;

final class CallDialogListener implements DialogInterface.OnClickListener {
    final PersonalInformationActivity activity;

    CallDialogListener(PersonalInformationActivity paramPersonalInformationActivity) {
        this.activity = paramPersonalInformationActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        boolean bool = false;
        // A umid of 0 is treated as a contact who is not a UMcall user, as the toast below says;
        // any other value enables the in-app paths.
        if (this.activity.umid != 0)
            bool = true;
        String str1 = this.activity.phoneView.getText().toString();
        String str2 = this.activity.nameView.getText().toString();

        switch (paramInt) {
            case 0:
                if ((bool) && (this.activity.app.networkMode == 2)) {
                    if (str1 != null && str1.length() > 0) {
                        this.activity.app.jumpToCall(this.activity.context, str1, str2, this.activity.umid, 0);
                    }
                } else if (str1 != null && str1.length() > 0) {
                    ToastUtil.showLongToast(this.activity.context, "网络连接失败，自动转为普通电话");
                    Intent localIntent1 = new Intent("android.intent.action.CALL", Uri.parse("tel:" + str1));
                    this.activity.startActivity(localIntent1);
                }
                break;
            case 1:
                if (bool) {
                    this.activity.app.jumpToMessage(this.activity.context, str1, str2, this.activity.umid);
                }else{
                    ToastUtil.showLongToast(this.activity.context, "对方不是UMcall用户，无法发送消息");
                }
                break;
            default:
                break;
        }

    }
}
