/*
 * Shows the reply-prompt toast when a message with arg1 of 1 or 2 arrives, and ignores every other
 * message.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 
 * 〈一句话功能简述〉消息提示期待回复内容，结果处理
 * 
 */
final class ReplyMessageHandler extends Handler {

	final UMSystemSetting_New newSetting;

	ReplyMessageHandler(UMSystemSetting_New paramSystemSetting_New)
    {
		newSetting = paramSystemSetting_New;
    }

	@Override
    public final void handleMessage(Message paramMessage)
    {
        switch (paramMessage.arg1)
        {
        default:
            return;
        // Cases 1 and 2 fall out of the switch to the toast, while the default returns first; e.g.
        // arg1 of 0 shows nothing.
        case 1:
        case 2:
        }
        ToastUtil.showShortToast(newSetting, newSetting.getString(R.string.set_reply_prompt));
    }
}
