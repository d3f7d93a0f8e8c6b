/*
 * Dialog button handler that opens the app's update link with a view intent, reading the link from
 * the owning about screen at the moment of the click.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class AboutWebsiteListener implements android.content.DialogInterface.OnClickListener {
    final AboutActivity activity;

    AboutWebsiteListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(activity.myApp.updateLink));
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, so the viewer starts in its own task.
        intent.setFlags(0x10000000);
        activity.startActivity(intent);
    }
}
