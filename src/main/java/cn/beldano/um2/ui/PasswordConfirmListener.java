/*
 * Validates a new password typed twice in the dialog view. A valid password is sent with command
 * type 0, stored in myApp and in UM2config, and the keyboard is hidden. Each failed check shows a
 * toast and keeps the dialog open.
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

final class PasswordConfirmListener implements DialogInterface.OnClickListener {
	final OthersActivity activity;
	private final View view;

	PasswordConfirmListener(OthersActivity t, View dialogView) {
		activity = t;
		view = dialogView;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String password = ((EditText) view.findViewById(R.id.password_first_edit)).getText().toString();
		String confirmPassword = ((EditText) view.findViewById(R.id.password_second_edit)).getText().toString();
		try {
			// setting mShowing to false keeps the dialog open after dismiss() on invalid input
			Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			showingField.setAccessible(true);
			// Checks run in order: both at least 6 chars, both at most 20, both only digits and
			// letters, then equal. For example, "abc12" fails the first check and a 21-char entry
			// fails the length check.
			if (password.length() < 6 || confirmPassword.length() < 6) {
				ToastUtil.showShortToast(activity, activity.getString(R.string.password_too_short_prompt));
				showingField.set(dialog, false);
			} else if (password.length() <= 20 && confirmPassword.length() <= 20) {
				if (!StringUtils.isNumAndLetter(password) || !StringUtils.isNumAndLetter(confirmPassword)) {
					ToastUtil.showShortToast(activity, activity.getString(R.string.password_only_num_and_letter_prompt));
					showingField.set(dialog, false);
				} else if (!password.equals(confirmPassword)) {
					ToastUtil.showShortToast(activity, activity.getString(R.string.password_different_prompt));
					showingField.set(dialog, false);
				} else {
					activity.myApp.command.sendCommand(confirmPassword, (byte) 0);
					// Only on success is the flag set to true, so dismiss() below and the
					// automatic dismiss after the click really close the dialog.
					showingField.set(dialog, true);
					activity.myApp.password = confirmPassword;
					SharedPreferences.Editor editor = activity.getSharedPreferences("UM2config", 0).edit();
					editor.putString("password", activity.myApp.password);
					editor.commit();
					activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
				}
			} else {
				ToastUtil.showShortToast(activity, activity.getString(R.string.password_length_flow_prompt));
				showingField.set(dialog, false);
			}
			dialog.dismiss();
		} catch (Exception e) {
			// If the reflection fails, none of the checks run and nothing is saved.
			e.printStackTrace();
		}
	}
}
