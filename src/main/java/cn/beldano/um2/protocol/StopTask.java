/*
 * Ends a call from its own thread: stops local audio, then sends the stop packet up to 15 times
 * 200 ms apart, about 3 s, until a matching type-8 reply clears running.
 */
package cn.beldano.um2.protocol;

/**
 * 停止语音呼叫任务
 * 
 */
final class StopTask extends Thread {
	final AudioCall owner;
	private int tries;
	public int umid;
	public boolean running = true;
	// The session of the call this task ends; a new call may take owner.sessionId meanwhile.
	final int session;

	StopTask(AudioCall audioCall) {
		tries = 0;
		umid = 0;
		owner = audioCall;
		session = audioCall.sessionId;
	}

	public final void begin(int i) {
		umid = i;
		super.start();
	}

	@Override
	public final void run() {
		owner.stopAudio();

		while (tries < 15 && running == true) {
			owner.sendControl(umid, (byte) 5, session);
			try {
				sleep(200L);
				tries++;
			} catch (InterruptedException exception) {
				exception.printStackTrace();
			}
		}
		// Clears sessionId only if no new call has taken it meanwhile.
		if (owner.sessionId == session)
			owner.sessionId = 0;

	}
}
