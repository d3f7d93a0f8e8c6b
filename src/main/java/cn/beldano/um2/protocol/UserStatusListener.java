/*
 * Callback with a result code and either a label-keyed map of user settings or null.
 */
package cn.beldano.um2.protocol;

import java.util.HashMap;

public interface UserStatusListener {
	public abstract void onUserStatus(int result, HashMap users);
}
