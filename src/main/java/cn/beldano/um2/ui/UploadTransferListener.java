/*
 * Relays image upload events into the message adapter's per-hash maps and the activity's
 * uiHandler. Start and progress write uploadProgress; failure and interruption write uploadStatus
 * -1, success writes 1, and each write posts what 0 only when the adapter exists. Failure and
 * interruption always post what 2 with toast text, and success always posts what 3 with the hash.
 */
package cn.beldano.um2.ui;

import android.os.Message;

import cn.beldano.um2.toolKits.FileUploader;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.TransferListener;

final class UploadTransferListener implements TransferListener {
	
	private final MessageDetailActivity activity;

	UploadTransferListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgress(long rcvdBytes, long maxBytes, FileUploader fileUploader) {//onTransData
		Logger.verbose("up onTransData");
		String precent = FileUtils.formatPercent(
				(int) rcvdBytes,(int) maxBytes);
		Logger.debug("-->" + precent + "%");
		if (activity.messageAdapter != null) {
			Logger.info("-->" + precent + "%");
			activity.messageAdapter.uploadProgress.put(fileUploader.getHash(), precent);
			// The percent string also travels as obj on this what 0 message, with arg1 and arg2
			// set to 0.
			Message msg = activity.uiHandler.obtainMessage(0, 0, 0, precent);
			msg.sendToTarget();
		}
	}

	@Override
	public final void onStart(FileUploader fileUploader) {//onSend
		Logger.verbose("up onStart");
		if (activity.messageAdapter != null) {
			// Seeds "0.01%" so the item shows as in progress before the first byte count arrives.
			activity.messageAdapter.uploadProgress.put(fileUploader.getHash(), "0.01%");
			Message msg = activity.uiHandler.obtainMessage(0);
			msg.sendToTarget();
		}
	}

	@Override
	public final void onFailure(FileUploader fileUploader) {//onFailed
		Logger.verbose("up onFailed");
		if (activity.messageAdapter != null) {
			activity.messageAdapter.uploadStatus.put(fileUploader.getHash(),
					-1);
			Message msg = activity.uiHandler.obtainMessage(0);
			msg.sendToTarget();
		}
		Message s = activity.uiHandler.obtainMessage(2,
				"图片传输失败");
		s.sendToTarget();
	}

	@Override
	public final void onComplete(FileUploader fileUploader) {//onAborted
		Logger.verbose("up onAborted");
		if (activity.messageAdapter != null) {
			activity.messageAdapter.uploadStatus.put(fileUploader.getHash(),
					-1);
			Message msg = activity.uiHandler.obtainMessage(0);
			msg.sendToTarget();
		}
		Message s = activity.uiHandler.obtainMessage(2,
				"图片传输中断");
		s.sendToTarget();
	}

	@Override
	public final void onRetry(FileUploader fileUploader) {//onSuccess
		Logger.verbose("up onSuccess");
		String key = fileUploader.getHash();
		if (activity.messageAdapter != null) {
			activity.messageAdapter.uploadStatus.put(key, 1);
			Message msg = activity.uiHandler.obtainMessage(0);
			msg.sendToTarget();
		}
		// what 3 is posted even without an adapter, so the handler receives the hash of every
		// successful upload.
		Message parReleaseMsg = activity.uiHandler.obtainMessage(3, key);
		parReleaseMsg.sendToTarget();
	}
}
