/*
 * Opens VoIPPayActivity when the dialog button is clicked. It uses MyApp.currentActivity as both
 * the launch context and the intent's source.
 */
package cn.beldano.um2.data;

import android.content.DialogInterface;
import android.content.Intent;

import cn.beldano.um2.ui.VoIPPayActivity;

/**
 * Dialog button that opens the recharge screen.
 */
final class CannotUsePromptListener implements
        android.content.DialogInterface.OnClickListener {
    final MyApp app;

    CannotUsePromptListener(MyApp myapp) {
        super();
        app = myapp;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // currentActivity must be non-null by the time the button is clicked, because it is
        // dereferenced directly here.
        MyApp.currentActivity.startActivity(new Intent(MyApp.currentActivity, VoIPPayActivity.class));
    }
}
