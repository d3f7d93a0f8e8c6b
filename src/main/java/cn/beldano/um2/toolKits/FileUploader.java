/*
 * Uploads a local file or fetches one by its content hash, reporting progress through a
 * TransferListener. Each transfer creates a b_2 object, passes it an entry of
 * MyApp.instance.fileServers and then the given name and password, asks b(hash) for a length, and
 * ends with a(). The hash and path from the last call are kept for listeners to read, and
 * TransferProgress forwards per-chunk events back to this object's listener.
 */
package cn.beldano.um2.toolKits;

import a.a.a.b_2;

import cn.beldano.um2.data.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

public final class FileUploader {

	private String hash;

	private String path;

	/**
	 * Package-private so TransferProgress can reach the listener through its owner; it may be
	 * null, and every call site checks for that.
	 */
	TransferListener listener;

	public FileUploader(TransferListener l) {

		listener = l;
	}

	public final String getPath() {
		return this.path;
	}

	public final String getHash() {
		return hash;
	}

	public final String upload(String filePath, String username, String pwd)
			throws a.a.a.a_2, a.a.a.j, a.a.a.m, a.a.a.n, IOException,
			NoSuchAlgorithmException

	{
		File uploadFile = new File(filePath);
		if (!uploadFile.exists())
			throw new FileNotFoundException();
		path = filePath;
		// The content hash is the key passed to b(hash) and to the transfer call, and it is what
		// upload returns.
		hash = AudioUtil.getFileHash(path);
		b_2 tcc = new b_2();
		// The server entry is picked by the seed modulo 3; for example a seed of 7 selects index
		// 1.
		int fileServiceIndex = MyApp.instance.fileServiceSeed % 3;
		tcc.a(MyApp.instance.fileServers[fileServiceIndex]);
		tcc.a(username, pwd);

		// a stored size equal to the local one means the file is already there
		long l = tcc.b(hash);
		if (l == uploadFile.length()) {

			// When the lengths match, the listener gets onStart, a full onProgress and onRetry,
			// and no data is read from the file.
			if (listener != null) {
				listener.onStart(this);
				listener.onProgress(l, l, this);
				listener.onRetry(this);
			}

			tcc.a();

			return hash;
		} else {
			TransferProgress progress = new TransferProgress(this,
					uploadFile.length());
			InputStream is = new FileInputStream(uploadFile);

			tcc.a(hash, is, progress);

			tcc.a();
			return hash;
		}

	}

	public final void download(String hash, String path, String name, String pwd)
			throws a.a.a.m, a.a.a.n, IOException, NoSuchAlgorithmException {
		File file = new File(path);
		this.path = path;
		this.hash = hash;
		// An existing file whose hash already equals the requested one is reported to the listener
		// as complete without any transfer.
		if (file.exists() && this.hash.equals(AudioUtil.getFileHash(this.path))) {
			if (listener != null) {
				listener.onStart(this);
				listener.onProgress(file.length(), file.length(), this);
				listener.onRetry(this);
			}

		} else {
			b_2 tcc = null;
			try {
				tcc = new b_2();
				int fileServiceIndex = MyApp.instance.fileServiceSeed % 3;
				tcc.a(MyApp.instance.fileServers[fileServiceIndex]);
				tcc.a(name, pwd);
				long length = tcc.b(hash);
				TransferProgress progress = new TransferProgress(this, length);
				tcc.a(hash, file, progress);
				tcc.a();
			} catch (Exception e) {
				if (listener != null) {
					listener.onFailure(this);
				}
			} finally {
				tcc.a();
			}

		}
	}
}
