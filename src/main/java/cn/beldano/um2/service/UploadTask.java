/*
 * Runs one upload on a TransferService worker: builds a FileUploader around the listener and calls
 * its download method with the two stored strings plus the current contact's index and label as
 * strings.
 */
package cn.beldano.um2.service;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.FileUploader;
import cn.beldano.um2.toolKits.TransferListener;

final class UploadTask implements Runnable {

	final TransferService owner;
	private final TransferListener callback;
	private final String firstValue;
	private final String secondValue;

	/**
	 * uploadFile passes row as firstValue and filePath as secondValue, so FileUploader receives
	 * the row first.
	 */
	UploadTask(TransferService service, TransferListener listener, String firstValue, String secondValue) {
		owner = service;
		callback = listener;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}

	public final void run() {
		FileUploader upload = new FileUploader(callback);
		String birthday = new StringBuilder(String.valueOf(ContactRegistry.getInstance().getCurrentContact().getIndex())).toString();
		String enterpriseID = new StringBuilder(String.valueOf(ContactRegistry.getInstance().getCurrentContact().getLabel())).toString();
		String[] token = MyApp.instance.tokens;
		int role = MyApp.instance.role;
		try {
			upload.download(firstValue, secondValue,birthday,enterpriseID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
