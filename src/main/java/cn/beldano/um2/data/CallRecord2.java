/*
 * Holds one call's details as a serializable record: the contact's umid, name and number, a
 * remark, flag and state codes, a duration, and start and end times. Setters and getters only
 * store and return the values, with no checking or conversion.
 */
package cn.beldano.um2.data;

import java.io.Serializable;

public final class CallRecord2 implements Serializable
{

	private int id;
	
	private int umid;
	private String name;
	private String number;
	
	private String remark;
	
	private int flag;
	
	private int state;
	
	/**
	 * Duration is kept apart from startTime and endTime and is never derived from them here, so
	 * whoever fills the record has to keep the three consistent.
	 */
	private int duration;
	
	private long startTime;
	private long endTime;
	
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getNumber() {
		return number;
	}
	public void setUmid(int umid) {
		this.umid = umid;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getUmid() {
		return umid;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getRemark() {
		return remark;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public long getEndTime() {
		return endTime;
	}
	public int getDuration() {
		return duration;
	}
	public int getFlag() {
		return flag;
	}
	
	
}
