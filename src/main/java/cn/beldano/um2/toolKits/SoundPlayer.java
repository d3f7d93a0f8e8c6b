/*
 * Plays one resource at a time through a single MediaPlayer: play first stops and releases any
 * current player, then creates, loops if asked, and starts the next; stop and play's creation step
 * hold the instance lock.
 */
package cn.beldano.um2.toolKits;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public final class SoundPlayer {
	
	int currentResId = -1;
	MediaPlayer player = null;
	
	public final synchronized void stop() {
		Log.v("mylog", "stop: " + player);
		try {
			if (player != null) {
				if (player.isPlaying()) player.stop();
				player.release();
				player = null;
				currentResId = -1;
			}
		} catch (Exception e) {
			Log.v("audio class", "stop err: " + e.toString());
		}
	}
	
	public final void play(Context context, int resId, boolean loop) {
		if (context != null) {
			stop();
			currentResId = resId;
			Log.v("mylog", "start: " + resId + " , " + currentResId);
			synchronized (this) {
				player = MediaPlayer.create(context, resId);
				// If create yields null, the id is reset and nothing plays.
				if (player == null) {
					currentResId = -1;
					return;
				}
				if (player.isPlaying()) {
					player.pause();
				}
				player.setLooping(loop);
				player.seekTo(0);
				player.start();
			}
		}
	}
}
