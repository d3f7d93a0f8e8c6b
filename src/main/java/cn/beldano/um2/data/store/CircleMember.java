/*
 * Immutable holder of one person's fields exactly as received, all kept as strings, including the
 * umid. The admin flag is interpreted only by isAdmin.
 */
package cn.beldano.um2.data.store;

import java.io.Serializable;

/**
 * One person of the "people you may know / nearby" lists (packet 32): umid, name, mobile number,
 * avatar key and the admin flag ("1"), as the server sends them.
 */
public final class CircleMember implements Serializable {
	private String umid;
	private String name;
	private String cellNumber;
	private String photo;
	private String admin;

	public CircleMember(String umid, String name, String cellNumber, String photo, String admin) {
		this.umid = umid;
		this.name = name;
		this.cellNumber = cellNumber;
		this.photo = photo;
		this.admin = admin;
	}

	public final String getUmid() {
		return umid;
	}

	public final String getName() {
		return name;
	}

	public final String getCellNumber() {
		return cellNumber;
	}

	public final String getPhoto() {
		return photo;
	}

	public final boolean isAdmin() {
		// Only the exact string "1" counts as admin; null, "0", "true" and " 1" all give false.
		// Putting the constant first means equals never throws on a null field.
		return "1".equals(admin);
	}
}
