/*
 * Flips the auto-run flag on the OthersActivity's app object on each click. It then mirrors the
 * new value on the given checkbox and stores it under isAutoRun in the UM2config preferences.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class AutoRunToggleClickListener implements View.OnClickListener {
    final OthersActivity activity;
    private final CheckBox checkBox;

    AutoRunToggleClickListener(OthersActivity activity, CheckBox checkbox) {
        this.activity = activity;
        this.checkBox = checkbox;
    }

    @Override
    public final void onClick(View view) {
        if (activity.myApp.autoRunEnabled) {
            activity.myApp.autoRunEnabled = false;
        } else {
            activity.myApp.autoRunEnabled = true;
        }
        checkBox.setChecked(activity.myApp.autoRunEnabled);
        // Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously on the calling UI
        // thread.
        SharedPreferences sp = activity.getSharedPreferences("UM2config", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isAutoRun", activity.myApp.autoRunEnabled);
        editor.commit();
    }
}
