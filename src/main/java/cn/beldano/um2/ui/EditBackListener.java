/*
 * Makes the PersonalInfor_Edit back view act like the system Back key by calling onBackPressed.
 */
package cn.beldano.um2.ui;

import android.view.View;

class EditBackListener implements View.OnClickListener {
    final PersonalInfor_Edit activity;

    EditBackListener(PersonalInfor_Edit $this) {
        activity = $this;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
