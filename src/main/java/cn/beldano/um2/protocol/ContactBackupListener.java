/*
 * Receives a backup reply's result, count id and random value, widened to int.
 */
package cn.beldano.um2.protocol;

public interface ContactBackupListener {
	void onContactBackup(int result, int countId, int myRandom);
}
