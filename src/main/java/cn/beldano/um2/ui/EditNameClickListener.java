/*
 * Switches the name row from display to edit mode on click. It hides the label, shows the edit
 * field filled with the app's current name, focuses that field and asks for the soft keyboard.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class EditNameClickListener implements View.OnClickListener {
    final OthersActivity activity;

    EditNameClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.nameView.setVisibility(View.GONE);
        activity.nameEditView.setVisibility(View.VISIBLE);
        activity.nameEditView.setText(activity.myApp.name);
        activity.nameEditView.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0);
    }
}
