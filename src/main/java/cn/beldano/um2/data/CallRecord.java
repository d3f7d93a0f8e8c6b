/*
 * Holds one call-log row: name, number, type, duration, date, a status and a timestamp. CallLogDao
 * fills it column by column from callLogTable.
 */
package cn.beldano.um2.data;

public final class CallRecord {

	private String name;
	private String number;
	private long date;
	
	/**
	 * Starts at 1 and changes only through setStatus; no query here sets it.
	 */
	private int status = 1;
	private int type;
	
	private long duration;
	private long timestamp;
	
	public CallRecord() { }

	/**
	 * Fixes type to 4 and duration to 0; status stays 1 and timestamp stays 0.
	 */
	public CallRecord(String name, String number,  long date) {
		this.name = name;
		this.number = number;
		this.type = 4;
		this.duration = 0;
		this.date = date;
	}
	
	public final int getStatus()
	{
		return status;
	}
	
	
	public final void setType(int type)
	{
		this.type = type;
	}
	
	public final long getDate()
	{
		return date;
	}
	
	public final void setTimestamp(long l)
	{
		timestamp = l;
	}
	
	public final void setName(String n)
	{
		name = n;
	}
	
	public final String getName()
	{
		return name;
	}
	
	public final void setDate(long d)
	{
		date = d;
	}
	
	public final void setStatus(int i)
	{
		status = i;
	}
	
	public final void setNumber(String n)
	{
		number = n;
	}
	
	public final String getNumber()
	{
		return number;
	}
	
	public final void setDuration(long d)
	{
		duration = d;
	}
	
	public final long getDuration()
	{
		return duration;
	}
	
	public final int getType()
	{
		return type;
	}
	
	public final long getTimestamp()
	{
		return timestamp;
	}
}
