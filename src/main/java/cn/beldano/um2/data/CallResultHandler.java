/*
 * Turns a call attempt's result code, read from Message.what on the handler's thread, into user
 * feedback. Codes -2 and -5 open the recharge dialog for the stored call record, each with its own
 * prompt string. Code 0 shows the prompt toast on the current activity, and any other code shows
 * the failure toast.
 */
package cn.beldano.um2.data;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class CallResultHandler extends Handler {
    final MyApp app;
    private final CallRecord call;

    CallResultHandler(MyApp myapp, CallRecord callrecord) {
        super();
        app = myapp;
        call = callrecord;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // The explicitly listed codes give the same failure toast as the default branch, so an
        // unlisted code is treated the same as a listed failure.
        switch (message.what) {
            default:
                ToastUtil.showShortToast(MyApp.currentActivity, app.getString(R.string.voip_call_fail));
                break;

            case -2:
                app.showRechargeDialog(call, R.string.voip_inexistence);
                break;

            case -5:
                app.showRechargeDialog(call, R.string.voip_balance_less);
                break;

            case 0:
                ToastUtil.showShortToast(MyApp.currentActivity, app.getString(R.string.voip_call_prompt));
                break;

            case -1:
            case -3:
            case -4:
            case -6:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                ToastUtil.showShortToast(MyApp.currentActivity, app.getString(R.string.voip_call_fail));
                break;
        }
    }
}
