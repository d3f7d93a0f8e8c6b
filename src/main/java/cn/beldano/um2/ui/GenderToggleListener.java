/*
 * Calls showSexDialog with 1 when sexField shows the second gender label and with 0 for any other
 * text.
 */
package cn.beldano.um2.ui;

import android.view.View;

class GenderToggleListener implements View.OnClickListener {
    final PersonalInfor_Edit activity;

    GenderToggleListener(PersonalInfor_Edit $this) {
        activity = $this;
    }

    @Override
    public void onClick(View view) {
        int gender = activity.sexField.getText().toString().equals("\u5973") ? 1 : 0;
        activity.showSexDialog(gender);
    }
}
