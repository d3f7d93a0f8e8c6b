/*
 * Dispatches the message detail screen's work by msg.what: list redraws, running pendingRunnable
 * on a new thread, toasts, sending voice, file or uploaded messages through MessageProtocol,
 * reloading before an image or file send, and cycling the recording volume level. Each send path
 * passes activity.app.sendSeq and increments it only after sendMessageWithExtras returns, so a
 * throw leaves the sequence unchanged. Exceptions in the send paths are caught and printed, and
 * only case 5 tells the user.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import cn.beldano.um2.protocol.MessageProtocol;
import cn.beldano.um2.toolKits.FileUploader;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

final class MessageDetailHandler extends Handler {
    final MessageDetailActivity activity;

    MessageDetailHandler(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Logger.debug("================0 handle: " + msg.obj);
                if (activity.messageAdapter != null) {
                    activity.messageAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                // Each what 1 message starts a new thread for pendingRunnable, off the handler's
                // thread.
                new Thread(activity.pendingRunnable).start();
                break;
            case 2:
                // msg.obj must be set; its toString() is the toast text.
                String text = msg.obj.toString();
                ToastUtil.showShortToast(activity.context, text);
                break;
            case 3:
                try {
                    String audioText = msg.obj.toString();
                    // Case 3 sends type byte 2 with the file list read from tempFile's path, and
                    // msg.obj supplies the text.
                    ArrayList<String> audioFiles = FileUtils.readFileList(activity.tempFile.getPath());
                    MessageProtocol.sendMessageWithExtras(activity.umId, activity.app.sendSeq, audioText,
                            (byte) 2, audioFiles);
                    activity.app.sendSeq++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                activity.loadMessages();
                // With arg1 of 4, obj holds parts joined by colons, and the first two go to
                // sendFileMessage: "a:b" gives "a" and "b". Any other arg1 passes obj whole to
                // sendImageMessage.
                if (msg.arg1 == 4) {
                    String[] targetParts = msg.obj.toString().split(":");
                    activity.sendFileMessage(targetParts[0], targetParts[1]);
                } else {
                    activity.sendImageMessage(msg.obj.toString());
                }
                break;
            case 5:
                try {
                    String attachedText = msg.obj.toString();
                    // Case 5 sends type byte 3 with the list read from filePath.
                    ArrayList<String> attachedFiles = FileUtils.readFileList(activity.filePath);
                    MessageProtocol.sendMessageWithExtras(activity.umId, activity.app.sendSeq, attachedText,
                            (byte) 3, attachedFiles);
                    activity.app.sendSeq++;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(activity.context, "上传失败");
                    // Breaking inside the catch skips the success toast below.
                    break;
                }
                ToastUtil.showShortToast(activity.context, "文件上传成功");
                break;
            case 6:
                // recordCounter cycles through 0, 1, 2, 3, 4 and back to 0. For example, from 4
                // the next message sets it to 0.
                if (activity.recordCounter < 4) {
                    activity.recordCounter++;
                } else {
                    activity.recordCounter = 0;
                }
                activity.setRecordVolume(activity.recordCounter);
                break;
            case 7:
                try {
                    // msg.obj must be a FileUploader. Its path gives the file list, and its hash
                    // is sent as the text with type byte 1.
                    FileUploader uploader = (FileUploader) msg.obj;
                    Logger.debug("case 7 transfile.getFilePath():" + uploader.getPath());
                    ArrayList<String> fileEntries = FileUtils.readFileList(uploader.getPath());
                    if (fileEntries != null) {
                        // pageIndexValue is appended as the last entry when the list exists.
                        fileEntries.add(String.valueOf(activity.pageIndexValue));
                    }
                    MessageProtocol.sendMessageWithExtras(activity.umId, activity.app.sendSeq, uploader.getHash(),
                            (byte) 1, fileEntries == null ? null : fileEntries);
                    activity.app.sendSeq++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logged after the try block, so it runs on both the success path and the
                // caught-failure path.
                Logger.debug("语音上传成功============>>>>>>>>>>>>>>>>>>>>");
                break;
            default:
                break;
        }
    }
}
