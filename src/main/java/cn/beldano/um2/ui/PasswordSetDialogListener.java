/*
 * Handles the confirm button of a set-password dialog whose layout holds two password fields. Both
 * entries are checked in a fixed order: length 6 to 20, letters and digits only, then equality.
 * The first failure shows its own toast and leaves the dialog open. On success the password is
 * sent as a command and stored on MyApp and in the UM2config preferences, and the dialog and
 * keyboard are closed.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

import java.lang.reflect.Field;

final class PasswordSetDialogListener implements DialogInterface.OnClickListener {
    final PersonalInformationActivity activity;
    private final View dialogView;

    PasswordSetDialogListener(PersonalInformationActivity paramPersonalInformationActivity,
                              View paramView) {
        this.activity = paramPersonalInformationActivity;
        this.dialogView = paramView;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        String str1 = ((EditText) this.dialogView.findViewById(R.id.password_first_edit)).getText()
                .toString();
        String str2 = ((EditText) this.dialogView.findViewById(R.id.password_second_edit)).getText()
                .toString();
        try {
            // keeps the dialog open on invalid input by faking its showing state
            Field localField = paramDialogInterface.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            localField.setAccessible(true);
            // A short entry fails first, e.g. "abc12" (5 characters) is rejected even if the other
            // entry is valid.
            if ((str1.length() < 6) || (str2.length() < 6)) {
                ToastUtil.showShortToast(this.activity,
                        this.activity.getString(R.string.password_too_short_prompt));
                // With mShowing false, the following dismiss() does nothing, so the user can
                // correct the input.
                localField.set(paramDialogInterface, Boolean.valueOf(false));
                paramDialogInterface.dismiss();
                return;
            }
            if ((str1.length() > 20) || (str2.length() > 20)) {
                ToastUtil.showShortToast(this.activity,
                        this.activity.getString(R.string.password_length_flow_prompt));
                localField.set(paramDialogInterface, Boolean.valueOf(false));
                paramDialogInterface.dismiss();
                return;
            }
            if (!StringUtils.isNumAndLetter(str1) || !StringUtils.isNumAndLetter(str2)) {
                ToastUtil.showShortToast(this.activity,
                        this.activity.getString(R.string.password_only_num_and_letter_prompt));
                localField.set(paramDialogInterface, Boolean.valueOf(false));
                paramDialogInterface.dismiss();
                return;
            }
            // Reached only when both entries are 6 to 20 letters or digits, e.g. "abc123" against
            // "abc124" fails here.
            if (!str1.equals(str2)) {
                ToastUtil.showShortToast(this.activity,
                        this.activity.getString(R.string.password_different_prompt));
                localField.set(paramDialogInterface, Boolean.valueOf(false));
                paramDialogInterface.dismiss();
                return;
            }
            // The command goes out before the local copy is saved; mShowing is then set back to
            // true so the dismiss() below really closes the dialog.
            this.activity.app.command.sendCommand(str2, (byte) 0);
            localField.set(paramDialogInterface, Boolean.valueOf(true));
            this.activity.app.password = str2;
            // Mode 0 is MODE_PRIVATE, and commit() writes synchronously.
            SharedPreferences.Editor localEditor = this.activity.getSharedPreferences("UM2config", 0).edit();
            localEditor.putString("password", this.activity.app.password);
            localEditor.commit();
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
            paramDialogInterface.dismiss();
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
