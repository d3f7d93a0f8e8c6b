/*
 * Receives file paths reported by VoiceRecorder as playback starts and stops.
 */
package cn.beldano.um2.toolKits;

public interface PlaybackListener {

	void onPlayPath(String path);
	void onRecordPath(String path);
	
}
