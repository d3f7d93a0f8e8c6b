/*
 * Tracks file uploads in MyApp.instance maps keyed by the uploader's hash: uploadProgress holds
 * percent text, and uploadStatus holds 1 on success or -1 on failure or interruption. Each of
 * those three end events also removes the hash from sendingFiles. Every event posts what 0 to the
 * activity's uiHandler; start, failure and interruption add a what 2 message with toast text,
 * while success instead posts what 5 carrying the hash.
 */
package cn.beldano.um2.ui;

import android.os.Message;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.FileUploader;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.TransferListener;

final class FileUploadListener implements TransferListener {

	private final MessageDetailActivity activity;

	FileUploadListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgress(long rcvdBytes, long maxBytes,
			FileUploader fileUploader) {
		String precent = FileUtils.formatPercent(
				(int) rcvdBytes,(int) maxBytes);
		Logger.info("-->" + precent + "% hd isnull" + (activity.uiHandler == null)
				+ " adapter isnull:" + (activity.messageAdapter == null));
		MyApp.instance.uploadProgress.put(fileUploader.getHash(), precent);
		Message msg = activity.uiHandler.obtainMessage(0);
		msg.sendToTarget();
	}

	@Override
	public final void onStart(FileUploader fileUploader) {//onSend
		// Seeds "1%" so a started upload already shows progress before any bytes are reported.
		MyApp.instance.uploadProgress.put(fileUploader.getHash(), "1%");
		Message msg = activity.uiHandler.obtainMessage(0);
		msg.sendToTarget();
		Message s = activity.uiHandler.obtainMessage(2,
				"文件上传开始");
		s.sendToTarget();
		Logger.info("================文件上传开始");
	}

	@Override
	public final void onFailure(FileUploader fileUploader) {//onFailed
		MyApp.instance.uploadStatus.put(fileUploader.getHash(), -1);

		// Removing the hash from sendingFiles means the file no longer counts as being sent, so it
		// can be sent again.
		MyApp.instance.sendingFiles.remove(fileUploader.getHash());
		Message msg = activity.uiHandler.obtainMessage();
		msg.sendToTarget();

		Message s = activity.uiHandler.obtainMessage(2,
				"文件上传失败");
		s.sendToTarget();

		Logger.info("================文件上传失败");
	}

	@Override
	public final void onComplete(FileUploader fileUploader) {//onAborted
		MyApp.instance.uploadStatus.put(fileUploader.getHash(), -1);

		MyApp.instance.sendingFiles.remove(fileUploader.getHash());

		Message msg = activity.uiHandler.obtainMessage();
		msg.sendToTarget();

		Message s = activity.uiHandler.obtainMessage(2,
				"文件上传中断");
		s.sendToTarget();
		Logger.info("================文件上传中断");
	}

	@Override
	public final void onRetry(FileUploader fileUploader) {//onSuccess
		MyApp.instance.uploadStatus.put(fileUploader.getHash(), 1);

		MyApp.instance.sendingFiles.remove(fileUploader.getHash());

		Message msg = activity.uiHandler.obtainMessage();
		msg.sendToTarget();

		// what 5 carries the finished hash as obj so the handler can act on that one upload.
		Message s = activity.uiHandler.obtainMessage(5,
				fileUploader.getHash());
		s.sendToTarget();
	}
}
