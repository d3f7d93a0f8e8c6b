/*
 * Writes the gender picked in a dialog into sexField: item 0 and item 1 each set a fixed label,
 * any other item leaves it unchanged.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

class GenderDialogListener implements DialogInterface.OnClickListener {
    final PersonalInfor_Edit activity;

    GenderDialogListener(PersonalInfor_Edit $this) {
        activity = $this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.sexField.setText("\u7537");
        } else if (which == 1) {
            activity.sexField.setText("\u5973");
        }
        // sexField is re-enabled whatever was picked, before the dialog closes.
        activity.sexField.setEnabled(true);
        dialog.dismiss();
    }
}
