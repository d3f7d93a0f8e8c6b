package cn.beldano.um2.adapter;

import cn.beldano.um2.data.MessageEntry;

import java.util.Comparator;

/**
 * Orders entries by date, newest first.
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
		// The difference is divided by 100 and then cast to int. This never returns 0, so equal
		// dates still count as unequal.
		int i = (int) ((((MessageEntry) obj1).getDate() - ((MessageEntry) obj).getDate()) / 100L);
		if (i > 0)
			return -1;
		else
			return 1;
	}
}
