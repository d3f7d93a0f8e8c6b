/*
 * Writes the gender picked in a dialog into sexView: item 0 and item 1 each set a fixed label, any
 * other item leaves the text, and the dialog is closed in every case.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

class GenderChoiceListener implements DialogInterface.OnClickListener {
    GenderChoiceListener(PersonalInfor_Edit_New $this) {
        activity = $this;
    }

    final PersonalInfor_Edit_New activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.sexView.setText("\u7537");
        } else if (which == 1) {
            activity.sexView.setText("\u5973");
        }
        dialog.dismiss();
    }
}
