/*
 * Places a phone call from a dialog button. On click, it builds a tel: URI from the call record's
 * number and starts the call action through the application object.
 */
package cn.beldano.um2.data;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallDialClickListener implements
        android.content.DialogInterface.OnClickListener {
    final MyApp app;
    private final CallRecord call;

    CallDialClickListener(MyApp myapp, CallRecord callrecord) {
        super();
        app = myapp;
        call = callrecord;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(
                "android.intent.action.CALL",
                Uri.parse((new StringBuilder("tel:")).append(call.getNumber())
                        .toString()));
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. It is needed because startActivity is
        // called on the application context, which is not an Activity and has no task to launch
        // into.
        intent.setFlags(0x10000000);
        app.startActivity(intent);
    }
}
