/*
 * Parses a colon-separated string of one to four fields into a code and up to three text parts.
 * The first field becomes the int code, or 0 when it is not a valid integer; name, value and extra
 * take the next fields, and missing ones become empty strings. Five or more fields make parse
 * return null.
 */
package cn.beldano.um2.data.store;

public final class ColonEntry {
	private int code;
	private String extra;
	private String name;
	private String value;

	public ColonEntry() {
	}

	private ColonEntry(int code, String name, String value, String extra) {
		this.code = code;
		this.name = name;
		this.value = value;
		this.extra = extra;
	}

	public static ColonEntry parse(String content) {
		ColonEntry p = null;
		// split drops trailing empty fields, so 12:Ann:: counts as two fields and gives code 12,
		// name Ann, value and extra empty.
		String[] values = content.split(":");
		int index;
		switch (values.length) {
			case 1:
				try {
					index = Integer.parseInt(values[0]);
				} catch (Exception e) {
					index = 0;
				}
				p = new ColonEntry(index, "", "", "");
				break;
			case 2:
				try {
					index = Integer.parseInt(values[0]);
				} catch (Exception e) {
					index = 0;
				}
				p = new ColonEntry(index, values[1], "", "");
				break;
			case 3:
				try {
					index = Integer.parseInt(values[0]);
				} catch (Exception e) {
					index = 0;
				}
				p = new ColonEntry(index, values[1], values[2], "");
				break;
			case 4:
				try {
					index = Integer.parseInt(values[0]);
				} catch (Exception e) {
					index = 0;
				}
				p = new ColonEntry(index, values[1], values[2], values[3]);
				break;
		}
		return p;
	}

	public final String getName() {
		return this.name;
	}

	public final String getValue() {
		return this.value;
	}

	public final String getExtra() {
		return this.extra;
	}

	public final int getCode() {
		return this.code;
	}
}
