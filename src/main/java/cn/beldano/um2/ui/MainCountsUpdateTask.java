/*
 * AsyncTask whose background step does nothing and returns null. Its work happens in onPostExecute
 * on the UI thread, where it brings MainActivity's unread-message and missed-call badges in line
 * with the counts held in app.
 */
package cn.beldano.um2.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.beldano.um2.service.UMService;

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
		// The result is null here, because doInBackground returns null.
		super.onPostExecute((Boolean) result);
		// The visibility check means a change happens only when the state actually flips.
		if (activity.app.missedMessageNum > 0 && activity.unreadMessageLayout.getVisibility() != View.VISIBLE)
			activity.unreadMessageLayout.setVisibility(View.VISIBLE);
		else if (activity.app.missedMessageNum == 0 && activity.unreadMessageLayout.getVisibility() != View.GONE) {
			// When a count has dropped to zero, the badge is hidden and showMissedNotification is
			// called with an empty string. The visibility check means this call fires only on the
			// transition, not on every run.
			activity.unreadMessageLayout.setVisibility(View.GONE);
			UMService.instance.showMissedNotification("");

		}
		// The count text is set on every run, whatever happened to visibility; for example, 3
		// missed messages show 3 and keep the layout visible.
		activity.unreadMessageCount.setText(String.valueOf(activity.app.missedMessageNum));

		if (activity.app.missedCallNum > 0 && activity.unreadCallLayout.getVisibility() != View.VISIBLE)
			activity.unreadCallLayout.setVisibility(View.VISIBLE);
		else if (activity.app.missedCallNum == 0 && activity.unreadCallLayout.getVisibility() != View.GONE) {
			activity.unreadCallLayout.setVisibility(View.GONE);
			UMService.instance.showMissedNotification("");
		}
		activity.unreadCallCount.setText(String.valueOf(activity.app.missedCallNum));
	}

}
