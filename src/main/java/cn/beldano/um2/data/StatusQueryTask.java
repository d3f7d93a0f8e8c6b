/*
 * Timer task that polls the server for user and friend status once contacts have loaded. Each run
 * with contactsLoaded true increments pollCount and sends a status query through ChatCore's
 * connection when userStatusPending is false. It also calls sendContactChanges once, guarded by
 * friendStatusPending. The task cancels itself and resets polling and pollCount when all three
 * flags are set or after more than two counted runs.
 */
package cn.beldano.um2.data;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.protocol.UserStatusProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.TimerTask;

final class StatusQueryTask extends TimerTask {
    final MyApp app;

    StatusQueryTask(MyApp myapp) {
        super();
        app = myapp;
    }

    public final void run() {
        app.polling = true;

        Log.i("mylog", "getUserStatus  hasLoadedUser:" + app.contactsLoaded + app.userStatusPending + app.friendStatusPending);

        if (app.contactsLoaded) {
            app.pollCount = 1 + app.pollCount;

            if (app.userStatusPending == false) {
                UserStatusProtocol status = app.userStatus;
                // query packet: op 11, own umid, flag byte
                ByteBuffer buf = ByteBuffer.allocate(6);
                buf.order(ByteOrder.LITTLE_ENDIAN);
                buf.put((byte) 11);
                buf.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
                buf.put((byte) 2);
                Log.i("mylog", "queryAllUserStatus发送请求获取好友状态");
                ChatCore.getInstance().getConnection().send(buf.array(), 6, 3);
                app.userStatusPending = false;
            }

            if (app.friendStatusPending == false) {
                // Set before the call, so later runs skip sendContactChanges while the flag stays
                // true.
                app.friendStatusPending = true;
                app.sendContactChanges();
            }
        }

        // If contactsLoaded stays false, pollCount never grows and the task keeps running. Once
        // loaded, the third counted run raises pollCount to 3, which is above 2, and stops it.
        if ((app.contactsLoaded && app.userStatusPending
                && app.friendStatusPending) || app.pollCount > 2) {
            this.cancel();
            app.polling = false;
            app.pollCount = 0;
        }
    }
}
