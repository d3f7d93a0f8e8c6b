/*
 * Holds the state of one entry in a file transfer list: status and type codes, total and done
 * sizes, file name and title, selection flags, an optional thumbnail, a File and a Vector of
 * items. Status, type, sizes and fileName go through accessors, while title, the two flags, file
 * and items are public fields.
 */
package cn.beldano.um2.data.file;

import android.graphics.Bitmap;

import java.io.File;
import java.util.Vector;

public final class TransferItem {
		
	private int status;
	private int type;
	private long totalSize;
	
	private String fileName = "";

	public String title = "";
	/**
	 * Starts at 0, and fileName starts as an empty string rather than null.
	 */
	private long doneSize = 0;

	public boolean selected = false;//是否被选中
	public boolean checked = false; 
	
	/**
	 * 文件缩略图
	 */
	private Bitmap thumbnail = null;
	
	public File file = null;
	
	public Vector items = null;
	
	
	public final int getStatus() {
		return status;
	}
	public final void setStatus(int status) {
		this.status = status;
	}
	public final void setDoneSize(long doneSize) {
		this.doneSize = doneSize;
	}
	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public final String getFileName() {
		return fileName;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	public final int getType() {
		return type;
	}
	public final long getDoneSize() {
		return doneSize;
	}
	public final long getTotalSize() {
		return totalSize;
	}
}
