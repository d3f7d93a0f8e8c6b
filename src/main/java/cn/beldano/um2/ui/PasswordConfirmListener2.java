/*
 * Validates the two new-password entries in the older settings screen's dialog and, on success,
 * sends the password through app.command, stores it in app.password and the "password" preference,
 * and closes the dialog. Each rejected entry shows a toast and keeps the dialog open by setting
 * its mShowing flag to false before dismissing, so the user can retry; DialogDismissListener sets
 * the flag back to true when the user cancels.
 */
package cn.beldano.um2.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

import java.lang.reflect.Field;

/**
 *
 * 〈一句话功能简述〉输入两次新密码后的相关逻辑处理
 *
 */
final class PasswordConfirmListener2 implements DialogInterface.OnClickListener
{
	final UMSystemSetting setting;

    private final View view;

    PasswordConfirmListener2(UMSystemSetting paramSystemSetting, View paramView)
    {
        this.setting = paramSystemSetting;
        this.view = paramView;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // Both entries come from the dialog content view given at construction, not from the
        // activity's own layout.
        String str1 = ((EditText)this.view.findViewById(R.id.password_first_edit)).getText().toString();
        String str2 = ((EditText)this.view.findViewById(R.id.password_second_edit)).getText().toString();
        try
        {
            // The field is looked up one class above the dialog's runtime class; if it is not
            // declared there, the catch prints the error and nothing is sent or saved.
            Field localField = paramDialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            localField.setAccessible(true);
            // Checks run in order and stop at the first failure: shorter than 6, longer than 20,
            // allowed characters, then equality; e.g. "abc12" fails the first and a 21-character
            // entry fails the second.
            if ((str1.length() < 6) || (str2.length() < 6))
            {
                ToastUtil.showShortToast(this.setting, this.setting.getString(R.string.password_too_short_prompt));
                // With mShowing false, dismiss returns without closing, so the dialog stays on
                // screen for a correction.
                localField.set(paramDialogInterface, Boolean.valueOf(false));
                paramDialogInterface.dismiss();
                return;
            }
            if ((str1.length() > 20) || (str2.length() > 20))
            {
                ToastUtil.showShortToast(this.setting, this.setting.getString(R.string.password_length_flow_prompt));
                localField.set(paramDialogInterface, Boolean.valueOf(false));
                paramDialogInterface.dismiss();
                return;
            }
            if ((!StringUtils.isNumAndLetter(str1)) || (!StringUtils.isNumAndLetter(str2)))
            {
                ToastUtil.showShortToast(this.setting, this.setting.getString(R.string.password_only_num_and_letter_prompt));
                localField.set(paramDialogInterface, Boolean.valueOf(false));
                paramDialogInterface.dismiss();
                return;
            }
            if (!str1.equals(str2))
            {
                ToastUtil.showShortToast(this.setting, this.setting.getString(R.string.password_different_prompt));
                localField.set(paramDialogInterface, Boolean.valueOf(false));
                paramDialogInterface.dismiss();
                return;
            }
            // The command goes out before anything is stored; if it throws, the catch skips the
            // save and the dialog is not closed.
            setting.app.command.sendCommand(str2, (byte) 0);
            // Restores mShowing to true so the closing dismiss takes effect even after an earlier
            // rejected attempt left it false.
            localField.set(paramDialogInterface, Boolean.valueOf(true));
            this.setting.app.password = str2;
            SharedPreferences.Editor localEditor = this.setting.getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit();
            localEditor.putString("password", this.setting.app.password);
            localEditor.commit();
            this.setting.inputMethodManager.hideSoftInputFromWindow(this.setting.getCurrentFocus().getWindowToken(), 0);
            paramDialogInterface.dismiss();
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }
}
