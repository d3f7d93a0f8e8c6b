/*
 * Runs one download on a TransferService worker: resolves the local file for the path, then gives
 * the path, that file's path and the current contact's index and label as strings to a
 * FileUploader reporting through the listener.
 */
package cn.beldano.um2.service;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.FileUploader;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.TransferListener;

import java.io.File;

final class DownloadTask implements Runnable {
	final TransferService owner;
	private final String path;
	private final TransferListener callback;
	
	DownloadTask(TransferService owner, String path, TransferListener callback) {
		this.owner = owner;
		this.path = path;
		this.callback = callback;
	}
	
	public final void run() {
		File file = FileUtils.getLocalFile(path);
		FileUploader download = new FileUploader(callback);
		// These lookups sit outside the try, so an exception here ends the task inside the Future
		// that TransferService discards.
		String birthday = new StringBuilder(String.valueOf(ContactRegistry.getInstance().getCurrentContact().getIndex())).toString();
		String enterpriseID = new StringBuilder(String.valueOf(ContactRegistry.getInstance().getCurrentContact().getLabel())).toString();
		String[] token = MyApp.instance.tokens;
		int role = MyApp.instance.role;
		try {
			download.download(path, file.getPath(),birthday,enterpriseID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
