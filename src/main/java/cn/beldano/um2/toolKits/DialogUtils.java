/*
 * Builds an alert dialog with a title, message and three buttons, shows it at once and returns the
 * builder; only the positive button gets a listener, so the neutral and negative buttons just
 * dismiss the dialog.
 */
package cn.beldano.um2.toolKits;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogUtils {

	public static AlertDialog.Builder createDialog(Context ctx, String title,
			String message, String positiveName, String neutralName,
			String negativeName, DialogInterface.OnClickListener positiveListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title).setMessage(message)
				.setPositiveButton(positiveName, positiveListener)
				.setNeutralButton(neutralName, null)
				.setNegativeButton(negativeName, null).show();
		return builder;
	}
}
