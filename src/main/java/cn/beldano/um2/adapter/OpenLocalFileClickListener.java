/*
 * Plays a local voice file for a message whose extra holds the path. An idle shared VoiceRecorder
 * is given the adapter's listener and started. A busy one ignores the click, and a missing file
 * shows a toast.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.toolKits.VoiceRecorder;

import java.io.File;

final class OpenLocalFileClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final MessageEntry message;

    OpenLocalFileClickListener(MessageAdapter messageAdapter, MessageEntry messageEntry) {
        adapter = messageAdapter;
        message = messageEntry;
    }

    public final void onClick(View view) {
        String extra = message.getExtra();
        Logger.verbose("detail.getLocalPath():" + extra);
        // The check is on the path from the extra. An existing file with a busy recorder still
        // does nothing.
        if (new File(message.getExtra()).exists()) {
            try {
                if (!VoiceRecorder.getInstance().isActive()) {
                    // Setting the listener each time lets the shared recorder report to whichever
                    // adapter started playback last.
                    VoiceRecorder.setListener(adapter.listener);
                    VoiceRecorder.getInstance().startPlayback(extra);
                    return;
                }
                return;
            } catch (Exception e) {
                // Any exception from the recorder is only printed. The click ends quietly without
                // a toast.
                e.printStackTrace();
                return;
            }
        }
        ToastUtil.showShortToast(adapter.context, "文件不存在");
    }
}
