/*
 * Deletes one call record after the user confirms, then reloads the call history screen. It
 * chooses the store by record type and reaches the activity through the long-click listener that
 * created it.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.CallRecord;

final class DeleteCallLogConfirmListener2 implements android.content.DialogInterface.OnClickListener {
    final CallOnePeopleItemLongClickListener parent;
    private final CallRecord entry;

    DeleteCallLogConfirmListener2(CallOnePeopleItemLongClickListener listener,
            CallRecord record) {
        parent = listener;
        entry = record;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Types above 3 are kept in the app's own database, the rest in the system call log
        if (entry.getType() > 3) {
            // The app database is opened only for this delete and closed straight after it.
            parent.activity.callLogDb.open();
            parent.activity.callLogDb.deleteCallLog(entry.getNumber(), entry.getType(), entry.getDate());
            parent.activity.callLogDb.close();
        } else {
            // This path matches by the activity's number rather than by the record's own number,
            // together with the record's type and date.
            parent.activity.deleteCallLog(parent.activity.number, entry.getType(), entry.getDate());
        }
        // The reload runs for both stores, so the list drops the deleted row.
        parent.activity.refreshData();
    }
}
