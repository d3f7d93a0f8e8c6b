/*
 * Plays a voice message stored on the device. The message extra holds the local path. If the file
 * exists and the shared VoiceRecorder is idle, the adapter's listener is set and playback starts;
 * a missing file only shows a toast.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.toolKits.VoiceRecorder;

import java.io.File;

final class OpenLocalFileAltClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final MessageEntry message;

    OpenLocalFileAltClickListener(MessageAdapter messageAdapter, MessageEntry messageEntry) {
        adapter = messageAdapter;
        message = messageEntry;
    }

    public final void onClick(View view) {
        String extra = message.getExtra();
        Logger.verbose("detail.getLocalPath():" + extra);
        // Only existence is checked. The path is not checked to be a readable audio file before it
        // is handed to playback.
        if (new File(message.getExtra()).exists()) {
            try {
                // A click while the recorder is active returns without a message, so taps during
                // playback are ignored.
                if (!VoiceRecorder.getInstance().isActive()) {
                    // The listener is registered before playback starts, so the adapter's listener
                    // is in place for the new playback.
                    VoiceRecorder.setListener(adapter.listener);
                    VoiceRecorder.getInstance().startPlayback(extra);
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        ToastUtil.showShortToast(adapter.context, "文件不存在");
    }
}
