/*
 * Switches the message screen's input layout as the user types. Any text hides the leave-message
 * layout and gives the send button one background; an empty field shows the layout again and
 * restores the other background.
 */
package cn.beldano.um2.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

final class SendButtonTextWatcher2 implements TextWatcher {
    final MessageDetailActivity activity;

    SendButtonTextWatcher2(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the whole text length after each change, so deleting the last character returns to
        // the empty state. The before and after callbacks are left empty.
        int len = s.length();
        Logger.verbose("onTextChanged len:" + len);
        if (len > 0) {
            activity.leaveMessagelayout.setVisibility(View.GONE);
            ToastUtil.setViewBackground(activity.sendButton, R.drawable.x_send_sms_image);
        } else {
            activity.leaveMessagelayout.setVisibility(View.VISIBLE);
            ToastUtil.setViewBackground(activity.sendButton, R.drawable.send_sms_image_pressed);
        }
    }
}
