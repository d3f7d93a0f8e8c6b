/*
 * Validates the two new-password entries in the newer settings screen's dialog and, on success,
 * sends the password through app.command, stores it in app.password and the "password" preference,
 * and closes the dialog. Each rejected entry shows a toast and keeps the dialog open by setting
 * its mShowing flag to false before dismissing, so the user can correct the input;
 * NewDialogDismissListener restores the flag when the user cancels.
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
 * 〈一句话功能简述〉更改密码确定按键事件
 * 
 */
final class NewPasswordConfirmListener implements DialogInterface.OnClickListener
{
	final UMSystemSetting_New newSetting;

    private final View view;

    NewPasswordConfirmListener(UMSystemSetting_New paramSystemSetting_New, View paramView)
    {
        this.newSetting = paramSystemSetting_New;
        this.view = paramView;
    }

	@Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // Both entries are read from the dialog content view passed in at construction, not from
        // the activity's own layout.
        String str1 = ((EditText)this.view.findViewById(R.id.password_first_edit)).getText().toString();
        String str2 = ((EditText)this.view.findViewById(R.id.password_second_edit)).getText().toString();
        try
        {
            // The field is looked up one class above the dialog's runtime class; if it is not
            // declared there, the catch prints the error and no password is sent or saved.
            Field localField = paramDialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            localField.setAccessible(true);
            // Checks run in order and stop at the first failure: shorter than 6, longer than 20,
            // allowed characters, then equality; e.g. "abc12" fails the first and a 21-character
            // entry fails the second.
            if ((str1.length() < 6) || (str2.length() < 6))
            {
                ToastUtil.showShortToast(newSetting, newSetting.getString(R.string.password_too_short_prompt));
                // With mShowing false, dismiss returns without closing, so the dialog stays up for
                // another try.
                localField.set(paramDialogInterface, Boolean.valueOf(false));
                paramDialogInterface.dismiss();
                return;
            }
            if ((str1.length() > 20) || (str2.length() > 20))
            {
                ToastUtil.showShortToast(newSetting, newSetting.getString(R.string.password_length_flow_prompt));
                localField.set(paramDialogInterface, Boolean.valueOf(false));
                paramDialogInterface.dismiss();
                return;
            }
            if ((!StringUtils.isNumAndLetter(str1)) || (!StringUtils.isNumAndLetter(str2)))
            {
                ToastUtil.showShortToast(newSetting, newSetting.getString(R.string.password_only_num_and_letter_prompt));
                localField.set(paramDialogInterface, Boolean.valueOf(false));
                paramDialogInterface.dismiss();
                return;
            }
            if (!str1.equals(str2))
            {
                ToastUtil.showShortToast(newSetting, newSetting.getString(R.string.password_different_prompt));
                localField.set(paramDialogInterface, Boolean.valueOf(false));
                paramDialogInterface.dismiss();
                return;
            }
            // The command is sent before anything is stored; if it throws, the catch skips the
            // save and the dialog is not closed.
            newSetting.app.command.sendCommand(str2, (byte) 0);
            // Restores mShowing to true so the final dismiss really closes the dialog, even after
            // an earlier rejected attempt left it false.
            localField.set(paramDialogInterface, Boolean.valueOf(true));
            newSetting.app.password = str2;
            SharedPreferences.Editor localEditor = newSetting.getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit();
            localEditor.putString("password", newSetting.app.password);
            localEditor.commit();
            newSetting.inputMethodManager.hideSoftInputFromWindow(newSetting.getCurrentFocus().getWindowToken(), 0);
            paramDialogInterface.dismiss();
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }
}
