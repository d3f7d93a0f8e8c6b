/*
 * Deletes the detail screen's record from the platform call log through the resolver it was given,
 * matching number, type and date. It then finishes the activity.
 */
package cn.beldano.um2.ui;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.CallLog;

final class DeleteSystemLogConfirmListener implements DialogInterface.OnClickListener {
	final DeleteCallLogClickListener owner;
	private final ContentResolver resolver;

	DeleteSystemLogConfirmListener(DeleteCallLogClickListener owner,ContentResolver resolver) {
		this.owner = owner;
		this.resolver = resolver;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The three arguments fill the placeholders in order. Any row that matches all three
		// values is deleted.
		resolver.delete(
				CallLog.Calls.CONTENT_URI,
				"number=? and type=? and date=?",
				new String[] {
						owner.activity.callLog
								.getNumber(),
						String
								.valueOf(owner.activity.callLog
										.getType()),
						String
								.valueOf(owner.activity.callLog
										.getDate()) });
		owner.activity.finish();
	}
}
