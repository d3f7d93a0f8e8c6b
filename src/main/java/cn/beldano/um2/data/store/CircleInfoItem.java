/*
 * Serializable holder whose constructor fields are read back under other names. name becomes a
 * ColonRecord, type is returned as both the time and the timestamp, memberCount as the distance,
 * and id also serves as the photo key.
 */
package cn.beldano.um2.data.store;

import java.io.Serializable;

/**
 * One entry of a shake (84) answer: the id (umid), the ":"-joined record
 * (name:?:sex:?:address:phone), and two numbers, read as the time and the distance.
 */
public final class CircleInfoItem implements Serializable {
	private int id;
	private String name;
	private int type;
	private int memberCount;

	public CircleInfoItem(int id, String name, int type, int memberCount) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.memberCount = memberCount;
	}

	public final int getId() {
		return id;
	}

	/**
	 * Builds a new ColonRecord over name on every call; nothing is cached.
	 */
	public final ColonRecord getRecord() {
		return new ColonRecord(this, name);
	}

	// The avatar key is the umid.
	public final int getPhoto() {
		return id;
	}

	public final long getTime() {
		return type;
	}

	public final long getTimestamp() {
		return type;
	}

	public final double getDistance() {
		// An int widened to double, so the distance never has a fractional part.
		return memberCount;
	}
}
