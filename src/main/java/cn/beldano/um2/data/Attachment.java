/*
 * Holds one attachment as a serializable bean: file name, raw bytes, file path and content type,
 * each set and read with no checks.
 */
package cn.beldano.um2.data;

import java.io.Serializable;

public final class Attachment implements Serializable {

	private String fileName;
	private byte[] data;
	private String filePath;
	private String contentType;

	public final String getContentType() {
		return contentType;
	}

	public final void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final String getFileName() {
		return fileName;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The array reference is stored as given, and getData returns that same array, so later
	 * changes to it show through the bean.
	 */
	public final void setData(byte[] data) {
		this.data = data;
	}

	public final byte[] getData() {
		return data;
	}
}
