/*
 * Relays upload events from a FileUploader into app-wide maps keyed by the uploader's hash, then
 * signals the message screen's UI handler. Progress and start write a percent string to
 * uploadProgress. Failure, completion and retry set uploadStatus and remove the hash from
 * sendingFiles. Every callback sends message 0 first; failure also sends message 2 with text, and
 * retry sends message 7 carrying the uploader.
 */
package cn.beldano.um2.ui;

import android.os.Message;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.FileUploader;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.TransferListener;

/**
 * 消息传输回调，用来处理文件传输
 */
final class TransferProgressListener implements TransferListener {
    final MessageDetailActivity activity;

    TransferProgressListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(long current, long total,FileUploader uploader) {
        // Each new percent string replaces the earlier one for the same hash, so the map holds
        // only the latest value.
        String percent = FileUtils.formatPercent((int) current, (int) total);
        Logger.debug("-->"+percent+"% hd isnull"+(activity.uiHandler==null)+" adapter isnull:"+(activity.messageAdapter==null));
        //更新界面显示进度
        MyApp.instance.uploadProgress.put(uploader.getHash(),percent);
        activity.uiHandler.obtainMessage(0).sendToTarget();
    }

    @Override
    public final void onStart(FileUploader uploader) {
        MyApp.instance.uploadProgress.put(uploader.getHash(),"1%");
        activity.uiHandler.obtainMessage(0).sendToTarget();
        Logger.info("================语音上传开始");
    }

    @Override
    public final void onFailure(FileUploader uploader) {
        MyApp.instance.uploadStatus.put(uploader.getHash(), -1);
        MyApp.instance.sendingFiles.remove(uploader.getHash());
        activity.uiHandler.obtainMessage(0).sendToTarget();
        activity.uiHandler.obtainMessage(2, "语音上传失败").sendToTarget();
        Logger.info("================语音上传失败");
    }

    @Override
    public final void onComplete(FileUploader uploader) {
        // Completion records the same status as failure, -1; only retry stores 1.
        MyApp.instance.uploadStatus.put(uploader.getHash(), -1);
        MyApp.instance.sendingFiles.remove(uploader.getHash());
        activity.uiHandler.obtainMessage(0).sendToTarget();
        Logger.info("================语音上传中断");
    }

    @Override
    public final void onRetry(FileUploader uploader) {
        MyApp.instance.uploadStatus.put(uploader.getHash(), 1);
        MyApp.instance.sendingFiles.remove(uploader.getHash());
        activity.uiHandler.obtainMessage(0).sendToTarget();
        // Message 7 carries arg1 0 and the uploader itself as obj, so the handler receives the
        // uploader object.
        Message msg =activity.uiHandler.obtainMessage();
        msg.what =7;
        msg.arg1 =0;
        msg.obj =uploader;
        msg.sendToTarget();
    }
}
