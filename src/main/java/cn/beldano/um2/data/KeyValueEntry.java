/*
 * Holds a key, value and description as a serializable bean; all three start as "" and stay
 * non-null unless set to null.
 */
package cn.beldano.um2.data;

import java.io.Serializable;

public final class KeyValueEntry implements Serializable {

	private String key = "";
	private String value = "";
	private String description = "";
	
	public final String getKey() {
		return key;
	}
	
	/**
	 * No trimming or checks; an empty or null key is stored as given.
	 */
	public final void setKey(String key) {
		this.key = key;
	}
	
	public final String getValue() {
		return value;
	}
	
	public final void setValue(String value) {
		this.value = value;
	}
	
	public final String getDescription() {
		return description;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
}
