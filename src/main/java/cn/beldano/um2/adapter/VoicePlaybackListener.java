/*
 * Playback callback that records a true or false flag per file path in the adapter's
 * voiceReadStates map. After each change it posts message 0 to the adapter's handler.
 */
package cn.beldano.um2.adapter;

import cn.beldano.um2.toolKits.Logger;

final class VoicePlaybackListener implements cn.beldano.um2.toolKits.PlaybackListener {
	final MessageAdapter adapter;

	VoicePlaybackListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onRecordPath(String filepath) {
		Logger.debug("onStop(String filepath :" + filepath);
		// The path is stored as false here and as true in onPlayPath. The map is updated before
		// the handler message is posted.
		adapter.voiceReadStates.put(filepath, false);
		adapter.handler.obtainMessage(0).sendToTarget();
	}

	@Override
	public final void onPlayPath(String filepath) {
		Logger.debug("onPlay filepath :" + filepath);
		adapter.voiceReadStates.put(filepath, true);
		adapter.handler.obtainMessage(0).sendToTarget();
	}

}
