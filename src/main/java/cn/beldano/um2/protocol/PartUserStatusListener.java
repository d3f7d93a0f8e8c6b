package cn.beldano.um2.protocol;

import java.util.HashMap;

/**
 * Gets the reply to a partial status query; cses is null on failure or empty answers.
 */
public interface PartUserStatusListener {

	/**
	 * @param status 返回结果
	 * @param cses key 为 Contact 的 label，value 为 Contact
	 * */
	
	public void onPartUserStatus(int status,HashMap cses);
}
