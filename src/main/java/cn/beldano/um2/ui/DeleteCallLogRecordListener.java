/*
 * Removes one entry from the system call log after confirmation, then reloads the dial screen's
 * list.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.provider.CallLog;

import cn.beldano.um2.data.CallRecord;

final class DeleteCallLogRecordListener implements android.content.DialogInterface.OnClickListener {
    final DialListItemLongClickListener parent;
    private final CallRecord entry;

    DeleteCallLogRecordListener(DialListItemLongClickListener listener, CallRecord record) {
        parent = listener;
        entry = record;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Every row whose number, type and date all equal the record's is deleted; type and date
        // are bound as strings in the selection arguments.
        parent.activity.resolver.delete(CallLog.Calls.CONTENT_URI, "number=? and type=? and date=?", new String[] {
            entry.getNumber(), String.valueOf(entry.getType()), String.valueOf(entry.getDate())
        });
        Calllog_DialActivity.refreshCallLog(parent.activity);
    }
}
