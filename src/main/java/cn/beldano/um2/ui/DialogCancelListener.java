/*
 * Dialog button handler that hides the soft keyboard and then really closes the dialog, even when
 * another handler has left it held open.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final PersonalInformationActivity activity;

    DialogCancelListener(PersonalInformationActivity paramPersonalInformationActivity) {
        this.activity = paramPersonalInformationActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
        try {
            Field localField = paramDialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            localField.setAccessible(true);
            // Setting the superclass's mShowing field back to true lets the following dismiss()
            // take effect; reflection failures are only printed, and the dialog is left as it is.
            localField.set(paramDialogInterface, Boolean.valueOf(true));
            paramDialogInterface.dismiss();
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
