/*
 * Holds one outgoing message while replies are awaited: the peer's umid, a sequence number, the
 * text, a send time and an address. Everything except personalCard is fixed at construction.
 * markPersonalCard is the only mutator, and isSendPending reads back what it sets.
 */
package cn.beldano.um2.data;

/**
 * A sent message waiting for the server's reply (16) or the peer's receipt (15). The sequence
 * number is both its txtId and the type resent by MessageMonitorTask.
 */
public final class ChatMessage {
	private int umid;
	private int seq;
	private String content;
	private long time;
	private String address;
	private boolean sent = false;
	private boolean acked = false;
	private boolean personalCard = false;

	/**
	 * time is a boxed Long that is unboxed into the long field, so passing null throws
	 * NullPointerException here.
	 */
	public ChatMessage(int umid, int seq, String content, Long time, String address) {
		this.umid = umid;
		this.seq = seq;
		this.content = content;
		this.time = time;
		this.address = address;
	}

	public int getUmid() {
		return umid;
	}

	public int getTxtId() {
		return seq;
	}

	public int getType() {
		return seq;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public boolean isSent() {
		return sent;
	}

	public boolean isAcked() {
		return acked;
	}

	// A card's status is not changed by the server's reply.
	public boolean isSendPending() {
		return personalCard;
	}

	public void markPersonalCard() {
		personalCard = true;
	}
}
