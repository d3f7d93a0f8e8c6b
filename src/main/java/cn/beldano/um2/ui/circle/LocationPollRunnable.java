package cn.beldano.um2.ui.circle;

import android.os.Message;

/**
 * Posts a tick to the handler every second for as long as the owner's alive flag stays true.
 */
final class LocationPollRunnable implements Runnable {
    final Circle_LBS owner;

    LocationPollRunnable(Circle_LBS circle_LBS) {
        this.owner = circle_LBS;
    }

    @Override
    public final void run() {
        // The loop ends only when alive turns false; an interrupt is logged and the loop
        // keeps going.
        while (this.owner.alive) {
            try {
                Message msg = this.owner.handler.obtainMessage();
                msg.what = 0;
                msg.sendToTarget();
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
