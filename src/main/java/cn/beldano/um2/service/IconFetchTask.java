/*
 * IconLoader worker: fetches one key's contact photo via ContactUtils, decodes it, stores it in
 * downloadedIcons under that map's lock, then posts message 1 for the listener.
 */
package cn.beldano.um2.service;

import android.content.Context;
import android.graphics.Bitmap;

import cn.beldano.um2.toolKits.BitmapUtils;
import cn.beldano.um2.toolKits.ContactUtils;

final class IconFetchTask implements Runnable {
	final IconLoader owner;
	private final Context context;
	private final String key;
	
	IconFetchTask(IconLoader owner, Context context, String key) {
		this.owner = owner; this.context = context; this.key = key;
	}
	
	public final void run() {
		try {
			byte[] data = ContactUtils.getContactPhoto(context, ""+key);
			// Without a bitmap nothing is stored, so the next getBitmap(Context, String) for this
			// key fetches again.
			if (data == null) {
				return;
			}
			Bitmap bitmap = BitmapUtils.decodeBitmap(data);
			if (bitmap != null) {
				synchronized (this.owner.downloadedIcons) {
					this.owner.downloadedIcons.put(key, bitmap);
				}
				this.owner.handler.obtainMessage(1).sendToTarget();
			}
		} catch (Exception e){}
	}
}
