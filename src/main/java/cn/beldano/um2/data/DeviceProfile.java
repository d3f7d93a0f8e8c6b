/*
 * Holds a named, versioned profile as a serializable bean: two short-code arrays, an arbitrary
 * payload, a size, a flags value and four ChoiceSetting slots. findSlotByName is the only method
 * with logic; it finds a slot by its label among the first three slots.
 */
package cn.beldano.um2.data;

import java.io.Serializable;

public final class DeviceProfile implements Serializable{

	private String name = "";
	
	private int version = 0;
	
	/**
	 * Starts at 0, and only resetFlags changes it, always to 1; there is no setter.
	 */
	private int flags;
	
	private Object payload;
	
	/**
	 * Stays 0 here, since this class gives size no setter.
	 */
	private long size = 0;
	
	private short[] primaryCodes = null;
	
	private short[] secondaryCodes = null;

	/**
	 * Each slot starts as a fresh ChoiceSetting with label "", so a lookup by "" matches slotA
	 * until the slots are replaced.
	 */
	private ChoiceSetting slotA = new ChoiceSetting();
	private ChoiceSetting slotB = new ChoiceSetting();
	private ChoiceSetting slotC = new ChoiceSetting();
	private ChoiceSetting slotD = new ChoiceSetting();
	
	public final void setVersion(int version) {
		this.version = version;
	}
	
	public final void setSlotA(ChoiceSetting slotA) {
		this.slotA = slotA;
	}
	
	public final void setPayload(Object obj) {
		payload = obj;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Stores the given array reference itself, so the caller's later writes change the profile's
	 * codes.
	 */
	public final void setPrimaryCodes(short[] color) {
		primaryCodes = color;
	}
	
	public final short[] getPrimaryCodes() {
		return primaryCodes;
	}
	
	/**
	 * Checks slotA, then slotB, then slotC, and returns the first whose label equals name; slotD
	 * is never searched. A null slot is skipped, but a slot whose label is null throws
	 * NullPointerException. Example: with slotA labelled "x" and slotB labelled "y", name "y"
	 * returns slotB, and a null name returns null.
	 */
	public final ChoiceSetting findSlotByName(String name){
		if((slotA != null) && slotA.getLabel().equals(name)){
			return slotA;
		}
		if((slotB != null) && slotB.getLabel().equals(name)){
			return slotB;
		}
		if((slotC != null) && slotC.getLabel().equals(name)){
			return slotC;
		}
		return null;
	}
	
	public final void setSlotB(ChoiceSetting slotB) {
		this.slotB = slotB;
	}
	
	public final void setSecondaryCodes(short[] secondaryCodes) {
		this.secondaryCodes = secondaryCodes;
	}
	
	public final short[] getSecondaryCodes() {
		return secondaryCodes;
	}
	
	public final long getSize() {
		return size;
	}
	
	public final void setSlotC(ChoiceSetting slotC) {
		this.slotC = slotC;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setSlotD(ChoiceSetting slotD) {
		this.slotD = slotD;
	}
	
	public final int getVersion() {
		return version;
	}
	
	public final ChoiceSetting getSlotA() {
		return slotA;
	}
	
	public final ChoiceSetting getSlotB() {
		return slotB;
	}
	
	public final ChoiceSetting getSlotC() {
		return slotC;
	}
	
	public final ChoiceSetting getSlotD() {
		return slotD;
	}
	
	public final int getFlags() {
		return flags;
	}
	
	public final void resetFlags() {
		flags = 1;
	}
	
	public final Object getPayload() {
		return payload;
	}
}
