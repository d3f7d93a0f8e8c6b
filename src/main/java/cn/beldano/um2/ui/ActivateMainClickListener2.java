/*
 * Handles a click on the activation main screen: the activity first sets up its views. If the
 * guide-page flag is still on, it is switched off both in memory and in the "UM2config"
 * preferences. ActivateActivity is then started.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

final class ActivateMainClickListener2 implements View.OnClickListener {
    final ActivateMainActivity activity;

    ActivateMainClickListener2(ActivateMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.initViews();
        if (activity.myApp.showGuidePage) {
            // Clearing the in-memory flag first means later clicks skip the preference write
            // entirely.
            activity.myApp.showGuidePage = false;
            SharedPreferences.Editor editor = activity.getSharedPreferences("UM2config", 0).edit();
            editor.putBoolean("isShowGuidePage", false);
            editor.putString("flagnouse", "asdfdsa");
            editor.commit();
        }
        Intent intent = new Intent(activity, ActivateActivity.class);
        activity.startActivity(intent);
    }
}
