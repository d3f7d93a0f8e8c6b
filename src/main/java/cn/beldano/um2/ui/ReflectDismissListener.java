/*
 * Closes a dialog that was held open through its private mShowing flag, as PasswordConfirmListener
 * does; reflection errors are only printed, leaving the dialog as it was.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class ReflectDismissListener implements DialogInterface.OnClickListener {
	final OthersActivity activity;

	ReflectDismissListener(OthersActivity t) {
		activity = t;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			// restore the dialog's internal showing flag so dismiss() really closes it
			Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			showingField.setAccessible(true);
			showingField.set(dialog, true);
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
