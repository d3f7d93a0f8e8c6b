/*
 * Callback that receives the sender, the message time as a Date, the message id and the text.
 */
package cn.beldano.um2.protocol;

import java.util.Date;

public abstract interface OfflineMessageListener {
	public abstract void onOfflineMessage(int fromnum, Date msgtime, int msgid, String msg);
}
