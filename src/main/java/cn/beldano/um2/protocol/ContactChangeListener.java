package cn.beldano.um2.protocol;

import java.util.HashMap;

/**
 * Reply to a contact change; cses is null on error or with no data.
 */
public interface ContactChangeListener {
	/**
	 * @param status
	 *            错误码
	 * @param eventType
	 *            0: add 1: del
	 * @param cses
	 *            key 为 Contact 的 label，value 为 Contact
	 * */

	public void onContactChange(int status,int eventType, HashMap cses);
}
