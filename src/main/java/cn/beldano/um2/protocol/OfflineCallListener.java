/*
 * Callback that receives the caller number, the call time as a Date and the message text.
 */
package cn.beldano.um2.protocol;

import java.util.Date;

public abstract interface OfflineCallListener {
	public abstract void onOfflineCall(int fromnum, Date calltime, String msg);
}
