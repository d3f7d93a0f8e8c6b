/*
 * Raw Comparator for lists of GroupInfoBean; compare casts both arguments, so any other element
 * type fails with ClassCastException.
 */
package cn.beldano.um2.toolKits;

import cn.beldano.um2.data.enterprise.GroupInfoBean;

import java.util.Comparator;

/**
 * Orders departments by remark parsed as an integer (the sort index), unparsable counting as 0,
 * then by name.
 */
public final class GroupComparator implements Comparator {

	public final int compare(Object first, Object second) {
		GroupInfoBean group1 = (GroupInfoBean) first;
		GroupInfoBean group2 = (GroupInfoBean) second;
		// Example: remarks "2" and "abc" give 2 - 0 = 2, so group1 sorts after group2.
		int flag = getInt(group1.getRemark()) - getInt(group2.getRemark());
		if (flag == 0) {
			flag = group1.getName().compareTo(group2.getName());
		}
		return flag;
	}

	private int getInt(String remark) {
		try {
			return Integer.parseInt(remark);
		} catch (Exception e) {
			return 0;
		}
	}
}
