/*
 * Callbacks a transfer sends to its observer, each passing the FileUploader so the observer can
 * read its path and hash.
 */
package cn.beldano.um2.toolKits;

public abstract interface TransferListener {


	public abstract void onProgress(long transferredBytes, long totalSize,
			FileUploader uploader);

	public abstract void onStart(FileUploader uploader);

	public abstract void onFailure(FileUploader uploader);

	
	
	public abstract void onComplete(FileUploader uploader);

	public abstract void onRetry(FileUploader uploader);
}
