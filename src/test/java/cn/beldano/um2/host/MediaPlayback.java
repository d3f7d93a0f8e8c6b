/*
 * Installs one MediaInfoProvider that answers every data source with a 1000 ms duration and no
 * preparation delay, so any player the app creates can prepare and play.
 */
package cn.beldano.um2.host;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone's media playback for tests: Robolectric's MediaPlayer plays only sources it has been
 * told about, so every source (the app's ring and call sounds) is a one-second sound.
 */
public final class MediaPlayback {
	public static void allow() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}
}
