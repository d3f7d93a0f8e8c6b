package cn.beldano.um2.ui;

import android.os.AsyncTask;

import cn.beldano.um2.service.UMService;

/**
 * Refreshes the unread-message and missed-call badges on the UI thread. doInBackground does no
 * work, so the task only defers this refresh.
 */
final class MainCountsUpdateTask extends AsyncTask {

	private final MainActivity activity;

	private MainCountsUpdateTask(MainActivity activity) {
		this.activity = activity;
	}

	MainCountsUpdateTask(MainActivity activity, byte unused) {
		this(activity);
	}

	protected final Object doInBackground(Object... params) {
		return null;
	}

	protected final void onPostExecute(Object result) {
		// The result is always null, so this cast passes null through.
		super.onPostExecute((Boolean) result);
		// 0 is View.VISIBLE and 8 is View.GONE. The visibility check means a change happens only
		// when the state actually flips.
		if (activity.app.missedMessageNum > 0 && activity.unreadMessageLayout.getVisibility() != 0)
			activity.unreadMessageLayout.setVisibility(0);
		else if (activity.app.missedMessageNum == 0 && activity.unreadMessageLayout.getVisibility() != 8) {
			activity.unreadMessageLayout.setVisibility(8);
			// The notification is updated only when a badge goes from shown to hidden.
			UMService.instance.showMissedNotification("");

		}
		activity.unreadMessageCount.setText(String.valueOf(activity.app.missedMessageNum));

		if (activity.app.missedCallNum > 0 && activity.unreadCallLayout.getVisibility() != 0)
			activity.unreadCallLayout.setVisibility(0);
		else if (activity.app.missedCallNum == 0 && activity.unreadCallLayout.getVisibility() != 8) {
			activity.unreadCallLayout.setVisibility(8);
			UMService.instance.showMissedNotification("");
		}
		activity.unreadCallCount.setText(String.valueOf(activity.app.missedCallNum));
	}

}
