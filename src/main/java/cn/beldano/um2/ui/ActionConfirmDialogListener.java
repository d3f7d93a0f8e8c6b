/*
 * Handles a button press on a Personal_Card's call-or-message dialog. The action code given at
 * construction picks which of two number fields to use. The number is resolved to a umid through
 * the card. The pressed button, whether that umid is nonzero and the app's networkMode then decide
 * between a call and a message.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** UI 监听器 */
final class ActionConfirmDialogListener implements DialogInterface.OnClickListener {
    final Personal_Card card;
    /**
     * Action code from the card: 0 and 3 read valueText2 and any other value reads valueText3,
     * while 3 also blocks the system-SMS fallback.
     */
    private final int action;
    ActionConfirmDialogListener(Personal_Card card, int action) {
        this.card = card;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Personal_Card host = this.card;
        // target = phone EditText (case 0 或 3)，否则 = secondaryPhone EditText
        String targetNumber;
        if (this.action == 0 || this.action == 3) {
            targetNumber = host.viewHolder.valueText2.getText().toString();
        } else {
            targetNumber = host.viewHolder.valueText3.getText().toString();
        }

        int umid = host.findUmidByNumber(targetNumber);
        // A umid of 0 counts as an unmatched, non-UM number; e.g. findUmidByNumber returning 12345
        // makes isUmidUser true.
        boolean isUmidUser = umid != 0;
        String name = host.viewHolder.nameText.getText().toString();

        switch (which) {
            case 0:
                // The in-app call is used only when networkMode is 2, and a matched number under
                // any other mode gets a plain tel: call. Every branch first requires
                // isMobileNumber, so a number that fails it does nothing.
                if (isUmidUser && host.app.networkMode == 2) {
                    if (cn.beldano.um2.toolKits.StringUtils.isMobileNumber(targetNumber)) {
                        host.app.jumpToCall(host.context, targetNumber, name, umid, 0);
                    }
                } else if (isUmidUser && host.app.networkMode != 2) {
                    if (cn.beldano.um2.toolKits.StringUtils.isMobileNumber(targetNumber)) {
                        cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, "网络连接失败，自动转为普通电话");
                        // ACTION_CALL places the call directly instead of opening the dialer.
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + targetNumber));
                        host.startActivity(intent);
                    }
                } else if (!isUmidUser) {
                    if (cn.beldano.um2.toolKits.StringUtils.isMobileNumber(targetNumber)) {
                        cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, "非UM用户自动转为普通电话");
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + targetNumber));
                        host.startActivity(intent);
                    }
                }
                break;
            case 1:
                // Button 1 opens in-app messaging for matched numbers; unmatched ones get the
                // system SMS composer with an empty body unless action is 3.
                if (isUmidUser) {
                    host.app.jumpToMessage(host.context, targetNumber, name, host.umid);
                } else if (this.action == 3) {
                    cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, "对方不是UMcall用户，电话号码不完整，无法发送短信...");
                } else {
                    cn.beldano.um2.toolKits.ToastUtil.showShortToast(host.context, "对方不是UMcall用户，生成到系统短信...");
                    cn.beldano.um2.toolKits.SmsUtils.sendSms(host.context, targetNumber, "");
                }
                break;
        }
    }
}
