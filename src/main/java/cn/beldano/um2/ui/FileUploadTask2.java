/*
 * Runnable that uploads one file through a FileUploader reporting to activity.itemCallback. It
 * passes the current contact's index and label from ContactRegistry as the um id and mobile
 * arguments. The file hash is computed before the upload, so if upload throws, the adapter's
 * uploadStatus can be set to -1 under that hash and what 0 posted. Any other exception is printed
 * and swallowed.
 */
package cn.beldano.um2.ui;

import java.io.File;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.toolKits.AudioUtil;
import cn.beldano.um2.toolKits.ByteCodec;
import cn.beldano.um2.toolKits.FileUploader;
import cn.beldano.um2.toolKits.Logger;

final class FileUploadTask2 implements Runnable {
	 private final String filePath;
	 
	 private final MessageDetailActivity activity;
	
	 FileUploadTask2(MessageDetailActivity activity, String filePath) {
		this.activity = activity;
		this.filePath = filePath;
	}
	
	@Override
	public final void run() {
		try {
			File file = new File(this.filePath);
	
			// Concatenating with "" turns the index into its decimal string.
			String umIdString = "" + ContactRegistry.getInstance().getCurrentContact().getIndex();
			Logger.debug("--取到umid:" + umIdString);
			String mobileString = ContactRegistry.getInstance().getCurrentContact().getLabel();
			Logger.debug("--取到phone:" + mobileString);
			
			byte pwdByte[] = ByteCodec.encode(mobileString);
			
			String md5s = AudioUtil.getFileHash(file.getPath());
			
			Logger.debug("--取到pwd");
			
			String[] servers = activity.app.serverAddresses;
			int port = activity.app.serverPort;
			Logger.debug("--取到server");
			FileUploader up = new FileUploader(activity.itemCallback);
			Logger.debug("--实例ftp");
			Logger.debug("--传输开始");
			try {
				up.upload(this.filePath,umIdString, mobileString);
			} catch (Exception e) {
				// The failure is recorded only when the adapter exists; otherwise it is just
				// logged.
				if (activity.messageAdapter != null) {
					activity.messageAdapter.uploadStatus.put(md5s, -1);
					activity.uiHandler.obtainMessage(0).sendToTarget();
				}
				Logger.debug("--传输失败");
				e.printStackTrace();
			}
			// Logged after a caught upload failure as well, since the catch does not return.
			Logger.debug("--传输完成");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
