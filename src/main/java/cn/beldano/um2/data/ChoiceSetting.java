/*
 * Holds one labelled choice as a serializable bean, starting as an empty label, index 0 and mode
 * 2.
 */
package cn.beldano.um2.data;

import java.io.Serializable;

public final class ChoiceSetting implements Serializable{

	/**
	 * Defaults to "" so DeviceProfile.findSlotByName can call equals on it; a null label set later
	 * makes that call throw.
	 */
	private String label = "";
	private int index = 0;
	private int mode = 2;
	
	public final String getLabel() {
		return label;
	}
	
	public final void setIndex(int index) {
		this.index = index;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final int getIndex() {
		return index;
	}
	
	public final void setMode(int mode) {
		this.mode = mode;
	}
	
	public final int getMode() {
		return mode;
	}
}
