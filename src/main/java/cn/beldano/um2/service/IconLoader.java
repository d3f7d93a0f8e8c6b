/*
 * getBitmap(String) checks bitmapCache, then MyApp.loadHeaderIcon, and on a miss stores null and
 * queues a ReportTask; getBitmap(Context, String) reads downloadedIcons and on a miss queues an
 * IconFetchTask, whose result reaches the listener through IconLoaderHandler. The int overloads
 * convert the id to a string first.
 */
package cn.beldano.um2.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton that serves avatar bitmaps from two maps and queues misses to a pool of 25 workers;
 * downloadedIcons is written by those workers, so it is read and written under its own lock.
 */
public final class IconLoader {
	static IconLoader instance = null;
	public Map bitmapCache;
	public Map downloadedIcons;
	public HashMap reportLog;
	Handler handler;
	IconLoadListener listener;
	// Told (onReset) when an avatar arrives from the server, by key
	public HashMap listeners = new HashMap();
	MyApp app = MyApp.instance;
	String tag = "IconLoader";
	private ExecutorService executor;
	
	private IconLoader() {
		this.bitmapCache = new HashMap();
		this.downloadedIcons = new HashMap();
		this.reportLog = new HashMap();
		this.executor = Executors.newFixedThreadPool(25);
		// The Handler binds to the constructing thread's Looper, so the first getInstance call
		// must run on a thread with one, normally the main thread, where onIconLoaded then runs.
		this.handler = new IconLoaderHandler(this);
		
		this.app = MyApp.instance;
	}
	
	
	public static IconLoader getInstance(){
		if(instance==null)
			instance = new IconLoader();
		return instance;
	}
	
	
	private void reportAsync(String row){
		executor.submit(new ReportTask(this, row));
	}
	
	public final Bitmap getBitmap(int resId) {
		return getBitmap(new StringBuilder(String.valueOf(resId)).toString());
	}
	
	public final Bitmap getBitmap(Context context, int resId) {
		return getBitmap(context, new StringBuilder(String.valueOf(resId)).toString());
	}

	public final Bitmap getBitmap(Context context, String remark) {
		Bitmap bmp;
		synchronized (this.downloadedIcons) {
			bmp = (Bitmap) this.downloadedIcons.get(remark);
		}

		if(bmp==null){
			// Only keys parsing to a positive int are fetched; a non-numeric key throws
			// NumberFormatException to the caller. Nothing marks a fetch in flight, so repeated
			// misses queue repeated tasks.
			if((remark!=null)&&(remark.length()!=0)&&Integer.parseInt(remark)>0)
				executor.submit(new IconFetchTask(this, context, remark));
		}
		return bmp;
	}

	public final Bitmap getBitmap(String remark) {
		Bitmap bmp = null;
		// "0" and empty keys return null without touching the cache.
		if(!"0".equals(remark)){
			if(!StringUtils.isEmpty( remark )){
				bmp = (Bitmap) this.bitmapCache.get(remark);
				if(bmp==null){
					try{
						bmp = MyApp.loadHeaderIcon(remark);
							if(bmp==null){
								// Later calls still retry loadHeaderIcon, but this null entry
								// keeps ReportTask from being queued twice for one key.
								if(!this.bitmapCache.containsKey(remark)){
									this.bitmapCache.put(remark, null);
									reportAsync(remark);
								}
								return bmp;
							}
				    this.bitmapCache.put(remark, bmp);
					Bitmap result = bmp;
					 return result;
					}catch(Exception e){
						if(!this.bitmapCache.containsKey(remark)){
							reportAsync(remark);
							this.bitmapCache.put(remark, null);
						}
						return bmp;
					}
				}
			}
		}
		return bmp;
	}

	public final void clearListener() {
		listener = null;
	}

	public final void setListener(IconLoadListener listener2) {
		listener = listener2;
	}
	
}
