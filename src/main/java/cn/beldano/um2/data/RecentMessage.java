/*
 * Immutable triple of a message's txtId, the sender's umid and the receive time, all set by the
 * constructor and exposed only through getters.
 */
package cn.beldano.um2.data;

/**
 * A message lately received, kept 80 seconds to drop a second copy of it.
 */
public final class RecentMessage {
	private int txtId;
	private int umid;
	private long time;

	public RecentMessage(int txtId, int umid, long time) {
		this.txtId = txtId;
		this.umid = umid;
		this.time = time;
	}

	public int getTxtId() {
		return txtId;
	}

	public int getUmid() {
		return umid;
	}

	public long getTime() {
		return time;
	}
}
