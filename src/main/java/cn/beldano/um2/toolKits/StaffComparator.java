/*
 * Orders staff by numeric remark, ascending, then by name; a remark that fails to parse, such as
 * null or "abc", counts as 0 after its stack trace is printed.
 */
package cn.beldano.um2.toolKits;

import cn.beldano.um2.data.enterprise.StaffInfoBean;

import java.util.Comparator;

public final class StaffComparator implements Comparator {

	public final int compare(Object first, Object second) {
		StaffInfoBean user1 = (StaffInfoBean) first;
		StaffInfoBean user2 = (StaffInfoBean) second;
		
		int flag = getInt(user1.getRemark()) - getInt(user2.getRemark());
		if (flag == 0) {
			flag = user1.getName().compareTo(user2.getName());
		}
		return flag;
	}
	
	private int getInt(String remark) {
		try {
			return Integer.parseInt(remark);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

}
