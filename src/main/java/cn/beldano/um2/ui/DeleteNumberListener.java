/*
 * Confirm handler for app-stored records that passes only the record's number to
 * deleteCallLogsByNumber, so the pressed record's type and date play no part, then reloads the
 * dial screen's list.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.CallRecord;

final class DeleteNumberListener implements android.content.DialogInterface.OnClickListener {
    final DialListItemLongClickListener parent;
    private final CallRecord entry;

    DeleteNumberListener(DialListItemLongClickListener listener, CallRecord record) {
        parent = listener;
        entry = record;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        parent.activity.callLogDatabase.deleteCallLogsByNumber(entry.getNumber());
        Calllog_DialActivity.refreshCallLog(parent.activity);
    }
}
