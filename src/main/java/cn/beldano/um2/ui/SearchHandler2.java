/*
 * Handler for the delayed search message. On delivery it searches contacts for dialNumber as it is
 * at that moment, not when the message was posted, and passes along the activity's gestureFlag.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.Logger;

final class SearchHandler2 extends Handler {
    final Calllog_DialActivity activity;

    SearchHandler2(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        Logger.info((new StringBuilder("searchHandler inputnumber:")).append(Calllog_DialActivity.dialNumber).toString());
        activity.contactAdapter.search(Calllog_DialActivity.dialNumber, activity.gestureFlag);
        super.handleMessage(message);
    }
}
