/*
 * Queues downloads and uploads as DownloadTask and UploadTask jobs on a fixed pool of 50 threads;
 * the Futures from submit are discarded, so callers keep no handle to a job.
 */
package cn.beldano.um2.service;

import cn.beldano.um2.toolKits.TransferListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TransferService {
	private ExecutorService executor;
	
	public TransferService() {
		executor = Executors.newFixedThreadPool(50);
	}
	
	public final void downloadFile(String path, TransferListener callback) {
		executor.submit(new DownloadTask(this, path, callback));
	}
	
	public final void uploadFile(String filePath, String row, TransferListener callback) {
		executor.submit(new UploadTask(this, callback, row, filePath));
	}

}
