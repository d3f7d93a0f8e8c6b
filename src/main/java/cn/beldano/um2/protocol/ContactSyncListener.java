/*
 * Callback with a sync result code and, on success, the contact count.
 */
package cn.beldano.um2.protocol;

public interface ContactSyncListener {
	public abstract void onContactCount(int result, int count);
}
