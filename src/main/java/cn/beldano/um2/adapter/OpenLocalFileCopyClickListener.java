/*
 * Starts playback of a message's local audio file, whose path is kept in the message extra. If the
 * file is missing a toast is shown; if the shared VoiceRecorder is already busy the click is
 * dropped.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.MessageEntry;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.toolKits.VoiceRecorder;

import java.io.File;

final class OpenLocalFileCopyClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final MessageEntry message;

    OpenLocalFileCopyClickListener(MessageAdapter messageAdapter, MessageEntry messageEntry) {
        adapter = messageAdapter;
        message = messageEntry;
    }

    public final void onClick(View view) {
        String extra = message.getExtra();
        Logger.verbose("detail.getLocalPath():" + extra);
        // The path string is read twice from the entry, once for logging and playback and once for
        // this check.
        if (new File(message.getExtra()).exists()) {
            try {
                // Only one playback at a time: while the recorder is active, new clicks return
                // without effect.
                if (!VoiceRecorder.getInstance().isActive()) {
                    VoiceRecorder.setListener(adapter.listener);
                    VoiceRecorder.getInstance().startPlayback(extra);
                    return;
                }
                return;
            } catch (Exception e) {
                // Failures in playback are printed and swallowed, so the row stays as it is.
                e.printStackTrace();
                return;
            }
        }
        ToastUtil.showShortToast(adapter.context, "文件不存在");
    }
}
