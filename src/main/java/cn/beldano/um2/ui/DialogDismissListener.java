/*
 * Closes the change-password dialog on the older settings screen after hiding the soft keyboard.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * 
 * 〈一句话功能简述〉撤消更改密码对话框
 * 
 */
final class DialogDismissListener implements DialogInterface.OnClickListener
{
	final UMSystemSetting setting;

    DialogDismissListener(UMSystemSetting paramSystemSetting)
    {
        this.setting = paramSystemSetting;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    	setting.inputMethodManager.hideSoftInputFromWindow(setting.getCurrentFocus().getWindowToken(), 0);
        try
        {
            // Sets mShowing, looked up one class above the dialog's runtime class, back to true,
            // undoing the false that PasswordConfirmListener2 writes on a rejected entry, so the
            // dismiss that follows closes the dialog.
            Field localField = paramDialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            localField.setAccessible(true);
            localField.set(paramDialogInterface, Boolean.valueOf(true));
            paramDialogInterface.dismiss();
            return;
        }
        catch (Exception localException)
        {
            // If the field is not declared there, the exception is printed and the dialog is left
            // as it is.
            localException.printStackTrace();
        }
    }
}
