/*
 * Closes the change-password dialog on the newer settings screen, first resetting its mShowing
 * flag so the close takes effect.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * 
 * 〈一句话功能简述〉撤消更改密码对话框
 * 
 */
final class NewDialogDismissListener implements DialogInterface.OnClickListener
{
	final UMSystemSetting_New newSetting;

	NewDialogDismissListener(UMSystemSetting_New paramSystemSetting_New)
    {
        this.newSetting = paramSystemSetting_New;
    }

	@Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        try
        {
            // NewPasswordConfirmListener sets mShowing to false to keep the dialog open after a
            // bad entry; setting it back to true lets dismiss close it. If the field is missing,
            // the exception is only printed.
            Field localField = paramDialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            localField.setAccessible(true);
            localField.set(paramDialogInterface, Boolean.valueOf(true));
            paramDialogInterface.dismiss();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }
}
