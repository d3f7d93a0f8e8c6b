package cn.beldano.um2.adapter;

import cn.beldano.um2.data.MessageEntry;

import java.util.Comparator;

/**
 * Orders entries by date, oldest first.
 */
final class MessageTimeComparator implements Comparator {
	final MessageAdapter adapter;

	private MessageTimeComparator(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	MessageTimeComparator(MessageAdapter adapter, byte b) {
		this(adapter);
	}

	public final int compare(Object obj, Object obj1) {
		// Each date is divided by 100 and the results are compared, so dates in the same
		// interval count as equal.
		long a = ((MessageEntry) obj).getDate() / 100L;
		long b = ((MessageEntry) obj1).getDate() / 100L;
		if (a < b)
			return -1;
		else
			return a == b ? 0 : 1;
	}
}
