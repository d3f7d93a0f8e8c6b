/*
 * AsyncTask with an empty background step. On the UI thread it reloads whichever list is showing:
 * the cursor list when useCursorMode is set, and the circle list otherwise.
 */
package cn.beldano.um2.ui;

import android.os.AsyncTask;

final class MessageRefreshTask extends AsyncTask {

	private final MessageActivity activity;

	private MessageRefreshTask(MessageActivity paramMessageActivity) {
		this.activity = paramMessageActivity;
	}

	MessageRefreshTask(MessageActivity paramMessageActivity, byte unused) {
		this(paramMessageActivity);
	}

	protected final Object doInBackground(Object... params) {
		return null;
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute((Boolean) result);

		if (activity.useCursorMode)
			activity.loadFromCursor();
		else
			this.activity.loadFromCircles();
	
	}

}
