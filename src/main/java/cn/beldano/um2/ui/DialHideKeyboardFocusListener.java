/*
 * Hides the soft keyboard whenever the number field's focus changes in either direction, since
 * hasFocus is ignored; flag 2 is HIDE_NOT_ALWAYS.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class DialHideKeyboardFocusListener implements android.view.View.OnFocusChangeListener {
    final Calllog_DialActivity activity;

    DialHideKeyboardFocusListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        activity.inm.hideSoftInputFromWindow(Calllog_DialActivity.numberEditText.getWindowToken(), 2);
    }
}
