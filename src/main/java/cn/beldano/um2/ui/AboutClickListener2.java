/*
 * Opens AboutActivity when its view is clicked, but only while the OthersActivity's app object
 * reports account type 0; for any other type the click does nothing.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class AboutClickListener2 implements View.OnClickListener {
    final OthersActivity activity;

    AboutClickListener2(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.myApp.accountType == 0) {
            Intent intent = new Intent(activity, AboutActivity.class);
            activity.startActivity(intent);
        }
    }
}
