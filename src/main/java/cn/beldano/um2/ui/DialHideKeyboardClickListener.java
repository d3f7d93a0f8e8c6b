/*
 * Hides the soft keyboard for the dial number field on click; flag 2 is
 * InputMethodManager.HIDE_NOT_ALWAYS.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class DialHideKeyboardClickListener implements android.view.View.OnClickListener {
    final Calllog_DialActivity activity;

    DialHideKeyboardClickListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.inm.hideSoftInputFromWindow(Calllog_DialActivity.numberEditText.getWindowToken(), 2);
    }
}
