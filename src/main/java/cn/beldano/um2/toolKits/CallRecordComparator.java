/*
 * Compares the end times directly instead of subtracting them, so large long values cannot
 * overflow; equal times give 0.
 */
package cn.beldano.um2.toolKits;

import cn.beldano.um2.data.CallRecord2;

import java.util.Comparator;

/**
 * Orders message rows by end time (the last message), newest first.
 */
public final class CallRecordComparator implements Comparator {

	public final int compare(Object first, Object second) {
		long time1 = ((CallRecord2) first).getEndTime();
		long time2 = ((CallRecord2) second).getEndTime();
		return time1 < time2 ? 1 : (time1 == time2 ? 0 : -1);
	}

}
