/*
 * Timer task that resends pending outgoing chat messages and expires old ones. On each run, while
 * holding sendLock, it resends every entry in MyApp.instance.pendingSends not yet marked sent.
 * Entries older than a minute are removed, unacknowledged ones get status 4 in messageDetailTable,
 * and MessageDetailActivity is asked to reload. When the list is empty, the task cancels itself
 * and clears app.messageMonitor.
 */
package cn.beldano.um2.data;

import android.util.Log;

import cn.beldano.um2.ui.MessageDetailActivity;

import java.util.TimerTask;

public final class MessageMonitorTask extends TimerTask {
    int sendFlag = 0;

    public MessageMonitorTask() {
        sendFlag = 0;
    }

    public void run() {
        Log.v("mylog", "MessageMonitor run");
        synchronized (MyApp.instance.sendLock) {
            if (MyApp.instance.pendingSends.size() > 0) {
                // size() is read again on every pass because entries are removed inside the loop.
                for (int i = 0; i < MyApp.instance.pendingSends.size(); i++) {
                    ChatMessage msg = (ChatMessage) MyApp.instance.pendingSends.get(i);
                    if (msg.isSent() == false) {
                        if (sendFlag == 0) {
                            MyApp.instance.message.sendMessage(msg.getUmid(),
                                    msg.getType(), msg.getContent());
                        }
                    }
                    // pending for more than a minute: set status 4 and drop it
                    if (System.currentTimeMillis() - msg.getTime() > 60 * 1000) {
                        MessageDetailDao dao = new MessageDetailDao(
                                MyApp.instance);
                        dao.open();
                        if (sendFlag == 0) {
                            if (msg.isAcked() == false) {
                                dao.updateStatusByDateAndAddress(
                                        4, msg.getAddress(),
                                        msg.getTime());
                            }
                        }
                        dao.close();
                        MyApp.instance.pendingSends.remove(i);

                        if (MessageDetailActivity.instance != null) {
                            MessageDetailActivity.instance.startBackgroundTask();
                        }
                        // Stepping i back after remove(i) makes the next pass read the element
                        // that shifted into slot i; without it, that element would be skipped.
                        i = i - 1;
                    }
                }
            } else {
                this.cancel();
                MyApp.instance.messageMonitor = null;
            }
        }
    }
}
