/*
 * Polls the app's activated flag on a Timer thread; once it is set, sends a message with arg1 3 to
 * the activity's handler and cancels its own later runs.
 */
package cn.beldano.um2.ui;

import android.os.Message;

import java.util.TimerTask;

class ActivateCheckTask extends TimerTask {
    final ActivateActivity activity;

    ActivateCheckTask(ActivateActivity $this) {
        activity = $this;
    }

    @Override
    public void run() {
        if (activity.app.activated) {
            Message mg = activity.handler.obtainMessage();
            mg.arg1 = 3;
            mg.sendToTarget();
            cancel();
        }
    }
}
