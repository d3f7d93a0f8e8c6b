/*
 * Ends name editing when the Enter key goes down in the edit field: focus moves to the edit button
 * and the soft keyboard is hidden.
 */
package cn.beldano.um2.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorDoneListener implements TextView.OnEditorActionListener {
    final OthersActivity activity;

    EditorDoneListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event may be null for IME actions; IME_NULL comes with the Enter key event.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (actionId) {
                case EditorInfo.IME_NULL:
                    // Focus moves first so that getCurrentFocus returns the button, whose window
                    // token is then used to hide the keyboard.
                    activity.editButton.requestFocus();
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            0);
                    break;
            }
        }
        // Returning true for every action, including key-up and other action ids, reports each one
        // as consumed.
        return true;
    }
}
