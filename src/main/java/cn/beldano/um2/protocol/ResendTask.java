/*
 * Thread that rings the peer again with type-1 packets every 100 ms while the owner is connecting,
 * unanswered and has a peer, or until running is cleared.
 */
package cn.beldano.um2.protocol;

import android.util.Log;

import cn.beldano.um2.data.MyApp;

/**
 * 语音重传
 * 
 */
final class ResendTask extends Thread implements StatusListener {
	final AudioCall owner;
	public boolean running = true;

	ResendTask(AudioCall audioCall) {
		owner = audioCall;
	}

	@Override
	public final void onStatus(int value, byte type, byte flag, int extra) {
	}

	@Override
	public final void run() {
		running = true;
		while (owner.state == AudioState.Audio_Connecting && !owner.answered
				&& owner.remoteId != 0 && running == true) {
			// Registered as a status listener under a fixed key while ringing, removed when the
			// loop ends.
			MyApp.instance.statusHandler.listeners.put("ResendPray", this);

			try {

				owner.sendControl(owner.remoteId, (byte) 1, owner.sessionId);
				sleep(100);
			} catch (InterruptedException exception) {
				exception.printStackTrace();
			}
		}
		running = false;
		
		MyApp.instance.statusHandler.listeners.remove("ResendPray");
		
		// Clearing the owner's field lets a later startCall create a new thread.
		owner.resendTask = null;
		Log.v("protocal audio", "ResendPray end==============");
	}
}
