/*
 * Runnable that uploads one voice file through a FileUploader reporting to activity.fileCallback,
 * passing the current contact's index and label as the um id and mobile arguments. If upload
 * throws, it sets MyApp.instance.uploadStatus to -1 under the caller's fileKey, removes that key
 * from sendingFiles, and posts a refresh (what 0) and a voice-error toast (what 2). Other
 * exceptions are printed and swallowed.
 */
package cn.beldano.um2.ui;

import android.os.Message;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.FileUploader;
import cn.beldano.um2.toolKits.Logger;

final class VoiceUploadTask implements Runnable {
	private final String filePath;
	private final String fileKey;
	
	private final MessageDetailActivity activity;

	VoiceUploadTask(MessageDetailActivity activity, String filePath, String fileKey) {
		this.activity = activity;
		this.filePath = filePath;
		this.fileKey = fileKey;
	}

	@Override
	public final void run() {
		try {
			String umIdString = "" + ContactRegistry.getInstance().getCurrentContact().getIndex();
			Logger.debug("--取到umid:" + umIdString + " path:" + this.filePath);
			String mobileString = ContactRegistry.getInstance().getCurrentContact().getLabel();
			Logger.debug("--取到phone:" + mobileString);
			String[] servers = activity.app.serverAddresses;
			int port = activity.app.serverPort;
			Logger.debug("--取到server");
			FileUploader ftpclient = new FileUploader(activity.fileCallback);
			Logger.debug("--实例ftp");
			Logger.debug("--传输开始");
			try {
				ftpclient.upload(this.filePath,umIdString, mobileString);

			} catch (Exception e) {
				// fileKey must match the hash the listener uses, so the failure marks the same
				// entry as the progress updates.
				MyApp.instance.uploadStatus.put(this.fileKey, -1);

				MyApp.instance.sendingFiles.remove(this.fileKey);

				Message msg = activity.uiHandler.obtainMessage();
				// Redundant with obtainMessage(), which already gives what 0, but it makes the
				// refresh code explicit.
				msg.what = 0;
				msg.sendToTarget();

				Message s = activity.uiHandler.obtainMessage(2,
						"语音上传出错");
				s.sendToTarget();

				Logger.debug("Exception--传输失败");

				e.printStackTrace();
			}
			Logger.debug("--传输完成");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
