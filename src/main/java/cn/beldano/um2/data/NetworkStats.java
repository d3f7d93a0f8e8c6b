/*
 * Gathers transfer statistics as public mutable fields that callers read and write directly:
 * packet, byte and error counts, sequence range, timing, round-trip times, rates, timeout, loss
 * counts, a session id and a mode. Each update method stores a value only when it is 0 or more, so
 * a negative argument leaves the old value, and it changes mode only when the given mode is above
 * 1.
 */
package cn.beldano.um2.data;

public final class NetworkStats{

	public long rxPackets = 0;
	public long txPackets = 0;
	public long rxBytes = 0;
	public long txBytes = 0;
	public long rxErrors = 0;
	public long txErrors = 0;

	public long firstSeq = 0;
	public long lastSeq = 0;
	public long startTime = 0;
	public long endTime = 0;

	public long total = 0;
	public long count = 0;

	public long minRtt = 0;
	public long maxRtt = 0;
	public long averageRate = 0;
	public long peakRate = 0;

	public long timeout = 0;

	public long lostPackets = 0;
	public long retransmits = 0;
	public long jitter = 0;
 	public long delay = 0;
 	public long dropped = 0;
 	public long duplicates = 0;
 	public long sessionId = 0;
 	/**
 	 * Starts at 1, and since the update methods accept only values above 1, no update can set mode
 	 * back to 1 or lower.
 	 */
 	public byte mode = 1;
 	
 	public NetworkStats(){
		super();
	}
 	
 	/**
 	 * Clears only the packet, loss, retransmit, jitter, delay, drop, duplicate, total and count
 	 * fields. Bytes, errors, sequence numbers, times, round-trip times, rates, timeout, session id
 	 * and mode keep their values.
 	 */
 	public void reset(){

 		rxPackets = 0;
 		txPackets = 0;
 		lostPackets = 0;
 		retransmits = 0;
 		jitter = 0;
 		delay = 0;
 		dropped = 0;
 		duplicates = 0;
 		total = 0;
 		count = 0;
 		
 	}
  
	public void updateTimeout(byte mode,long timeout){
		
		// A mode of 1 or less, including any negative byte, counts as "no change".
		if(mode>1)
			this.mode = mode;
		
		// A timeout of 0 is stored, while -1 keeps the current timeout.
		if(timeout >= 0)
			this.timeout = timeout;
	}

	public void updateSequence(byte mode,long firstSeq,long lastSeq){

		if(mode>1)
			this.mode = mode;
		
		if(firstSeq >= 0)
			this.firstSeq = firstSeq;
		
		if(lastSeq >= 0)
			this.lastSeq = lastSeq;
		
 	}
	
	public void updateRates(byte mode,long avg,long peek){
		
		if(mode>1)
			this.mode = mode;
		
		if(avg >= 0)
			this.averageRate = avg;
		
		if(peek >= 0)
			this.peakRate = peek;
		
	}

	public void updateRtt(byte mode,long minrtt,long maxrtt){
	
		if(mode>1)
			this.mode = mode;
		
		if(minrtt >= 0)
			this.minRtt = minrtt;
		
		if(maxrtt >= 0)
			this.maxRtt = maxrtt;
		
	}

	public void updateTiming(byte mode,long startTime,long endTime){
		
		if(mode>1)
			this.mode = mode;
		
		if(startTime >= 0)
			this.startTime = startTime;
		
		if(endTime >= 0)
			this.endTime = endTime;
		
	}
}
