/*
 * Splits a colon-separated record into seven positional fields, leaving missing ones as empty
 * strings; a:b:c gives first a, second b, third c and the rest empty. Only first, third, fifth and
 * sixth have getters, and the owning CircleInfoItem is kept in a package-visible field.
 */
package cn.beldano.um2.data.store;

public final class ColonRecord {
	final CircleInfoItem owner;
	private String first;
	private String fifth;
	private String fourth;
	private String second;
	private String seventh;
	private String sixth;
	private String third;

	public ColonRecord(CircleInfoItem item, String record) {
		this.owner = item;
		this.first = "";
		this.second = "";
		this.third = "";
		this.fourth = "";
		this.fifth = "";
		this.sixth = "";
		this.seventh = "";
		// The array starts from the empty defaults, is filled in place and is then copied back
		// into the fields.
		String[] values = new String[]{this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventh};
		String[] tTmp = record.split(":");
		int i = 0;
		// A record with more than seven fields keeps only the first seven.
		while (i < tTmp.length && i < values.length) {
			values[i] = tTmp[i];
			i++;
		}
		this.first = values[0];
		this.second = values[1];
		this.third = values[2];
		this.fourth = values[3];
		this.fifth = values[4];
		this.sixth = values[5];
		this.seventh = values[6];
	}

	public final String getFirst() {
		return this.first;
	}

	public final String getThird() {
		return this.third;
	}

	public final String getFifth() {
		return this.fifth;
	}

	public final String getSixth() {
		return this.sixth;
	}
}
