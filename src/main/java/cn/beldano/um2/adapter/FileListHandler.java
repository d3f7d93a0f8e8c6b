/*
 * Redraws the FileListAdapter when message 0 arrives, which ThumbnailLoadTask posts after caching
 * a thumbnail; other messages are ignored.
 */
package cn.beldano.um2.adapter;

import android.os.Handler;
import android.os.Message;

final class FileListHandler extends Handler {

	final FileListAdapter adapter;
	
	FileListHandler(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			adapter.notifyDataSetChanged();
			break;
		}
		super.handleMessage(msg);
	}
}
