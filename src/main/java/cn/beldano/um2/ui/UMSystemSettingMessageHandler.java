/*
 * Shows the reply-set prompt toast on the settings screen when a message's arg1 is 1 or 2. Any
 * other arg1 value, and the what field, are ignored.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class UMSystemSettingMessageHandler extends Handler {
    final UMSystemSetting setting;

    UMSystemSettingMessageHandler(UMSystemSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.arg1) {
            case 1:
            case 2:
                ToastUtil.showShortToast(setting, setting.getString(R.string.set_reply_prompt));
                break;
        }
    }
}
