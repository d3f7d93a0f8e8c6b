/*
 * Toggles the in-memory bell flag on each click and shows the new state on the given checkbox. It
 * also saves the state as isBell in the UM2config preferences, so it is kept beyond the in-memory
 * value.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class BellToggleClickListener implements View.OnClickListener {
    final OthersActivity activity;
    private final CheckBox checkBox;

    BellToggleClickListener(OthersActivity activity, CheckBox checkbox) {
        this.activity = activity;
        this.checkBox = checkbox;
    }

    @Override
    public final void onClick(View view) {
        if (activity.myApp.bellEnabled) {
            activity.myApp.bellEnabled = false;
        } else {
            activity.myApp.bellEnabled = true;
        }
        checkBox.setChecked(activity.myApp.bellEnabled);
        SharedPreferences sp = activity.getSharedPreferences("UM2config", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isBell", activity.myApp.bellEnabled);
        // commit blocks until the write finishes and returns whether it succeeded; that result is
        // not used here.
        editor.commit();
    }
}
