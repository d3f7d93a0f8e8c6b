/*
 * Long press on the dial screen's list offers deletion, but only while the list shows call records
 * (loadState 0). Records of type below 4 go to DeleteCallLogRecordListener, which removes the
 * matching system entries. Other types go to DeleteNumberListener, which deletes by number only.
 * In every state the number field then takes focus with the cursor at its end.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.CallRecord;

final class DialListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Calllog_DialActivity activity;

    DialListItemLongClickListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        if (activity.loadState == 0) {
            // Position i indexes the adapter's logs list, which is shared through a static field.
            CallRecord callRecord = (CallRecord) Calllog_DialActivity.callLogAdapter.logs.get(i);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.prompt);
            // Types below 4 come from the system call log
            if (callRecord.getType() < 4) {
                builder.setMessage(R.string.delete_system_calllog_prompt);
                builder.setPositiveButton(R.string.confirm, new DeleteCallLogRecordListener(this, callRecord));
            } else {
                builder.setMessage(R.string.delete_number_calllog_prompt);
                builder.setPositiveButton(R.string.confirm, new DeleteNumberListener(this, callRecord));
            }
            builder.setNegativeButton(R.string.cancel, null).show();
        }
        Calllog_DialActivity.numberEditText.requestFocus();
        Calllog_DialActivity.moveCursorToEnd();
        // The event is consumed when the delete prompt is shown.
        return activity.loadState == 0;
    }
}
