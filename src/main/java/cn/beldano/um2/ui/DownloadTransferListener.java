/*
 * Relays image download events from a FileUploader to MessageDetailActivity, keyed by the
 * uploader's hash. Progress and success write into the message adapter's downloadProgress and
 * downloadStatus maps and then post what 0 to uiHandler; both are skipped while the adapter is
 * null. Failure and interruption post what 2 carrying toast text, whether or not the adapter
 * exists.
 */
package cn.beldano.um2.ui;

import android.os.Message;

import cn.beldano.um2.toolKits.FileUploader;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.TransferListener;

final class DownloadTransferListener implements TransferListener {
	
	private final MessageDetailActivity activity;

	DownloadTransferListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgress(long rcvdBytes, long maxBytes,
			FileUploader fileUploader) {
		Logger.verbose("down onTransData");
		// With no adapter yet, the progress value is dropped rather than kept for later.
		if (activity.messageAdapter != null) {
			String precent = FileUtils.formatPercent(
					(int) rcvdBytes,(int) maxBytes);

			activity.messageAdapter.downloadProgress.put(fileUploader.getHash(), precent);
			Message msg = activity.uiHandler.obtainMessage(0);
			msg.sendToTarget();
		}
	}

	@Override
	public final void onStart(FileUploader fileUploader) {//onSend
		Logger.verbose("down onStart");
	}

	@Override
	public final void onFailure(FileUploader fileUploader) {//onFailed
		Logger.verbose("down onFailed");
		Message s = activity.uiHandler.obtainMessage(2,
				"图片下载失败");
		s.sendToTarget();
	}

	@Override
	public final void onComplete(FileUploader fileUploader) {//onAborted
		Logger.verbose("down onAborted");
		Message s = activity.uiHandler.obtainMessage(2,
				"图片下载中断");
		s.sendToTarget();
	}

	@Override
	public final void onRetry(FileUploader fileUploader) {//onSuccess
		Logger.verbose("down onSuccess");
		if (activity.messageAdapter != null) {
			String key = fileUploader.getHash();
			
			// The hash is passed as both file name and key, so the thumbnail is found under the
			// same hash the adapter uses.
			FileUtils.createThumbnail(activity.context, key, key);
			
			// Status 1 marks the hash as downloaded; the failure paths in this listener write no
			// status.
			activity.messageAdapter.downloadStatus.put(key, 1);
			Message msg = activity.uiHandler.obtainMessage(0);
			msg.sendToTarget();
		}
	}
}
