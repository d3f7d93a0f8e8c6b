/*
 * One-shot timer task: it syncs the app's contacts unless they are already loaded, then cancels
 * itself so it never runs again.
 */
package cn.beldano.um2.ui;

import java.util.TimerTask;

/**
 * 加载定时模块
 */
final class RefreshTimerTask extends TimerTask {
	final AddressBookActivity_Ver3 activity;
	
	RefreshTimerTask(AddressBookActivity_Ver3 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.app.contactsLoaded) {
			activity.app.syncContacts();
		}
		cancel();
	}
}
