/*
 * Flips the vibrate flag on the OthersActivity's app object on each click and shows the new value
 * on the given checkbox. It also saves the value as isVibrate in the UM2config preferences.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class VibrateToggleClickListener implements View.OnClickListener {
    final OthersActivity activity;
    private final CheckBox checkBox;

    VibrateToggleClickListener(OthersActivity activity, CheckBox checkbox) {
        this.activity = activity;
        this.checkBox = checkbox;
    }

    @Override
    public final void onClick(View view) {
        if (activity.myApp.vibrateEnabled) {
            activity.myApp.vibrateEnabled = false;
        } else {
            activity.myApp.vibrateEnabled = true;
        }
        // The checkbox is set from the flag rather than toggled, so it always ends up matching the
        // stored value.
        checkBox.setChecked(activity.myApp.vibrateEnabled);
        SharedPreferences sp = activity.getSharedPreferences("UM2config", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isVibrate", activity.myApp.vibrateEnabled);
        editor.commit();
    }
}
