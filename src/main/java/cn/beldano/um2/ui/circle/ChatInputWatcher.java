/*
 * Swaps the chat screen's send button background as text is typed: one drawable while the input
 * holds any characters, another once it is empty again.
 */
package cn.beldano.um2.ui.circle;

import android.text.Editable;
import android.text.TextWatcher;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

final class ChatInputWatcher implements TextWatcher {
    final Circle_Chat chat;

    ChatInputWatcher(Circle_Chat chat) {
        this.chat = chat;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // len is the length of the whole current text, not just the edited span, so deleting down
        // to zero characters restores the empty-state drawable.
        int len = s.length();
        Logger.debug("onTextChanged len:" + len);
        if (len > 0) {
            ToastUtil.setViewBackground(this.chat.sendButton, R.drawable.x_send_sms_image);
            return;
        }
        ToastUtil.setViewBackground(this.chat.sendButton, R.drawable.send_sms_image_pressed);
    }
}
