/*
 * Backspace key of the dial pad. It removes the character just before the cursor in the shared
 * number field and moves the cursor back one place. It also clears any chosen callee, so a name
 * picked earlier is not used for the edited number.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class DialBackspaceClickListener implements android.view.View.OnClickListener {
    final Calllog_DialActivity activity;

    DialBackspaceClickListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final void onClick(View view) {
        int length = Calllog_DialActivity.dialNumber.length();
        int selectionStart = Calllog_DialActivity.numberEditText.getSelectionStart();
        // Delete the character before the cursor
        if (length > 0) {
            if (selectionStart > 1 && selectionStart < length) {
                Calllog_DialActivity.numberEditText.setText((new StringBuilder(String.valueOf(Calllog_DialActivity.dialNumber.substring(0, selectionStart - 1)))).append(Calllog_DialActivity.dialNumber.substring(selectionStart, length)).toString());
            } else
            if (selectionStart <= 1 && selectionStart < length)
                Calllog_DialActivity.numberEditText.setText(Calllog_DialActivity.dialNumber.substring(selectionStart, length));
            else
            if (selectionStart > 1 && selectionStart == length)
                Calllog_DialActivity.numberEditText.setText(Calllog_DialActivity.dialNumber.substring(0, selectionStart - 1));
            else
            if (selectionStart == 1 && selectionStart == length)
                Calllog_DialActivity.numberEditText.setText("");
        } else
            Calllog_DialActivity.numberEditText.setText("");
        // A cursor at 0 stays put; any other position moves left by one to match the removed
        // character.
        if (selectionStart > 0)
            Calllog_DialActivity.numberEditText.setSelection(selectionStart - 1);
        activity.calleeName = "";
        activity.calleeId = 0;
    }
}
