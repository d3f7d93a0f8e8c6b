/*
 * Decodes a downsampled image in the background, caches it in the adapter's thumbnailCache under
 * its path, then on the main thread posts message 0 so the list redraws.
 */
package cn.beldano.um2.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import cn.beldano.um2.toolKits.ToastUtil;

import java.lang.ref.SoftReference;

final class ThumbnailLoadTask extends AsyncTask {
	
	final FileListAdapter adapter;
	
	private ThumbnailLoadTask(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	ThumbnailLoadTask(FileListAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String filePath = ((String[]) params)[0];
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		float outH = opts.outHeight;
		int outW = opts.outWidth;
		// The sample size is the height divided by 45 dp in pixels, e.g. 900 px high at 90 px per
		// 45 dp gives 10; images shorter than 45 dp get 0 and decode at full size.
		opts.inSampleSize = (int) (outH / ToastUtil.dpToPx(adapter.context, 45));
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(filePath, opts);
		if (bmp != null) {
			BitmapDrawable drawable = new BitmapDrawable(bmp);
			SoftReference ref = new SoftReference(drawable);
			adapter.thumbnailCache.put(filePath, ref);
		}
		// A failed decode caches nothing, but onPostExecute still triggers a redraw.
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		adapter.handler.obtainMessage(0).sendToTarget();
		super.onPostExecute(result);
	}
}
