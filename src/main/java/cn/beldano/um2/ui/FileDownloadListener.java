/*
 * Tracks file downloads in the shared MyApp.instance maps, keyed by the uploader's hash:
 * downloadProgress holds progress text and downloadStatus holds 1 for success or -1 for failure
 * and interruption. After each change it posts a message to the activity's uiHandler, and failure
 * and interruption also post what 2 with toast text. Because the maps live on the application, the
 * values remain after this activity is gone.
 */
package cn.beldano.um2.ui;

import android.os.Message;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.FileUploader;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.TransferListener;

final class FileDownloadListener implements TransferListener {
	private final MessageDetailActivity activity;

	FileDownloadListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgress(long rcvdBytes, long maxBytes, FileUploader fileUploader) {//onTransData
		String precent = FileUtils.formatPercent(
				(int) rcvdBytes,(int) maxBytes);
		Logger.info("-->down " + precent + "%");

		MyApp.instance.downloadProgress.put(fileUploader.getHash(), precent);

		// obtainMessage() with no argument gives what 0, the same code the other listeners use to
		// request a refresh.
		Message msg = activity.uiHandler.obtainMessage();
		msg.sendToTarget();
	}

	@Override
	public final void onStart(FileUploader fileUploader) {//onSend
		// Seeds the entry with "1" so it exists before the first progress call.
		MyApp.instance.downloadProgress.put(fileUploader.getHash(), "1");
		Message msg = activity.uiHandler.obtainMessage();
		msg.sendToTarget();
	}

	@Override
	public final void onFailure(FileUploader fileUploader) {//onFailed
		MyApp.instance.downloadStatus.put(fileUploader.getHash(), -1);
		Message s = activity.uiHandler.obtainMessage(2,
				"文件下载失败");
		s.sendToTarget();
	}

	@Override
	public final void onComplete(FileUploader fileUploader) {//onAborted
		// Interruption is stored as -1 like failure, but it posts a refresh before the toast
		// message.
		MyApp.instance.downloadStatus.put(fileUploader.getHash(), -1);

		Message msg = activity.uiHandler.obtainMessage();
		msg.sendToTarget();

		Message s = activity.uiHandler.obtainMessage(2,
				"文件下载中断");
		s.sendToTarget();
	}

	@Override
	public final void onRetry(FileUploader fileUploader) {//onSuccess
		MyApp.instance.downloadStatus.put(fileUploader.getHash(), 1);
		Message msg = activity.uiHandler.obtainMessage(0);
		msg.sendToTarget();
	}
}
