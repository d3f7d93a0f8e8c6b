/*
 * Dialog button handler for the activation screen that closes the whole app when the button it is
 * attached to is pressed.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 
 * 〈一句话功能简述〉激活编辑中的动作回调对话框事件
 * 
 */
final class ActivateDialogListener2 implements DialogInterface.OnClickListener
{
	final ActivateMainActivity activity;

    ActivateDialogListener2(ActivateMainActivity paramActivateMainActivity)
    {
        this.activity = paramActivateMainActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // The pending toast is cancelled first so a queued message is not left on screen once
        // exitApp runs.
        ToastUtil.cancelToast();
        SmsUtils.exitApp();
    }
}
