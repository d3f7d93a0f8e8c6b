/*
 * Casts both arguments to CircleBean, so any other element type throws ClassCastException. Ties
 * give 0 and keep their order under a stable sort.
 */
package cn.beldano.um2.toolKits;

import cn.beldano.um2.data.store.CircleBean;

import java.util.Comparator;

/**
 * Orders circles by their last message time (getLastMsgDate), newest first.
 */
public final class CircleComparator implements Comparator {

	public final int compare(Object first, Object second) {
		long time1 = ((CircleBean) first).getLastMsgDate();
		long time2 = ((CircleBean) second).getLastMsgDate();
		return time1 < time2 ? 1 : (time1 == time2 ? 0 : -1);
	}

}
