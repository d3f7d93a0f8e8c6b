/*
 * Runs an empty background step and then, back on the main thread, asks the chat screen to refresh
 * its message list with false.
 */
package cn.beldano.um2.ui.circle;

import android.os.AsyncTask;

final class HideProgressTask extends AsyncTask {
    final Circle_Chat owner;

    private HideProgressTask(Circle_Chat circle_Chat) {
        super();
        this.owner = circle_Chat;
    }

    /**
     * The byte argument is never read; it only gives the package a constructor to call.
     */
    HideProgressTask(Circle_Chat circle_Chat, byte marker) {
        this(circle_Chat);
    }

    @Override
    protected final void onPostExecute(Object orgs) {
        super.onPostExecute((Boolean) orgs);
        this.owner.refreshMessageList(false);
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        return null;
    }
}
