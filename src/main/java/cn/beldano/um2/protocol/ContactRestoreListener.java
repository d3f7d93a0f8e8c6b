/*
 * Callback receiving the restore result, the filtered contact list and two server counts.
 */
package cn.beldano.um2.protocol;

import java.util.List;

public interface ContactRestoreListener {
	public void onContactsRestored(int result,
            List usercontactList, int contactCount, int contactcountindex);
}
