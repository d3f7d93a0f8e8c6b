/*
 * Handles a long press on a call history row by asking for confirmation before deleting that
 * record. The record is read from the adapter at the pressed position when the press happens and
 * handed to DeleteCallLogConfirmListener2, which deletes it only if the user confirms. Cancel just
 * closes the dialog.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.CallRecord;
import cn.beldano.um2.toolKits.Logger;

final class CallOnePeopleItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CallOnePeopleAllLogActivity activity;

    CallOnePeopleItemLongClickListener(CallOnePeopleAllLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        Logger.infoTagged("callonepeople", (new StringBuilder("onItemLongClick umid:")).append(activity.umid).toString());
        // Position i indexes the adapter's records list directly, so that list must be in the same
        // order as the rows on screen.
        CallRecord callRecord = (CallRecord) activity.callLogAdapter.records.get(i);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.delete_calllog_prompt);
        builder.setPositiveButton(R.string.confirm, new DeleteCallLogConfirmListener2(this, callRecord));
        builder.setNegativeButton(R.string.cancel, null).show();
        // Returning true consumes the event, so no normal item click follows.
        return true;
    }
}
