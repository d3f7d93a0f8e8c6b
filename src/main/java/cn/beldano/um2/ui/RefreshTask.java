/*
 * Reloads the messages of MessageDetailActivity after one pass through a background thread. The
 * background step does nothing, and onPostExecute, which runs on the UI thread, calls
 * loadMessages.
 */
package cn.beldano.um2.ui;

import android.os.AsyncTask;

final class RefreshTask extends AsyncTask {
    final MessageDetailActivity activity;

    private RefreshTask(MessageDetailActivity activity) {
        this.activity = activity;
    }

    RefreshTask(MessageDetailActivity activity, byte accessTag) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);
        activity.loadMessages();
    }
}
