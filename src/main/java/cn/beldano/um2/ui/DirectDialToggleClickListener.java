/*
 * Toggles the direct-dial flag on each click and shows its inverse on the checkbox. It stores the
 * flag in UM2config twice, once as a boolean and once as a string.
 */
package cn.beldano.um2.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class DirectDialToggleClickListener implements View.OnClickListener {
    final OthersActivity activity;
    private final CheckBox checkBox;

    DirectDialToggleClickListener(OthersActivity activity, CheckBox checkbox) {
        this.activity = activity;
        this.checkBox = checkbox;
    }

    @Override
    public final void onClick(View view) {
        if (activity.myApp.directlyDial) {
            activity.myApp.directlyDial = false;
        } else {
            activity.myApp.directlyDial = true;
        }
        // The checkbox shows the opposite of the flag, so directlyDial true leaves the box
        // unchecked and false checks it.
        checkBox.setChecked(!activity.myApp.directlyDial);
        SharedPreferences sp = activity.getSharedPreferences("UM2config", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isDirectlyDial", activity.myApp.directlyDial);
        // The string form appends two equals signs to the boolean text, for example giving true==.
        editor.putString("isDirectlyDialStr", activity.myApp.directlyDial + "==");
        editor.commit();
    }
}
