/*
 * Long press that puts a plus sign before the whole dial number, wherever the cursor is. It moves
 * the cursor one place right so it stays after the same digit.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class DialPlusLongClickListener implements android.view.View.OnLongClickListener {
    final Calllog_DialActivity activity;

    DialPlusLongClickListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        int selectionStart = Calllog_DialActivity.numberEditText.getSelectionStart();
        Calllog_DialActivity.numberEditText.setText((new StringBuilder("+")).append(Calllog_DialActivity.dialNumber).toString());
        Calllog_DialActivity.numberEditText.setSelection(selectionStart + 1);
        // The callee chosen earlier is dropped because the number has changed.
        activity.calleeName = "";
        activity.calleeId = 0;
        return true;
    }
}
