/*
 * Long press on the backspace key. It clears the whole dial number and the chosen callee, and
 * returns true so no normal backspace click follows.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class DialClearLongClickListener implements View.OnLongClickListener {
    final Calllog_DialActivity activity;

    DialClearLongClickListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        int selectionStart = Calllog_DialActivity.numberEditText.getSelectionStart();
        Calllog_DialActivity.numberEditText.setText("");
        // With the text empty, 0 is the only valid cursor position.
        if (selectionStart > 0)
            Calllog_DialActivity.numberEditText.setSelection(0);
        activity.calleeName = "";
        activity.calleeId = 0;
        return true;
    }
}
