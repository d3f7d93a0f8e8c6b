/*
 * Closes the PersonalInfor_Edit_New2 screen with finish(), saving nothing and setting no result.
 */
package cn.beldano.um2.ui;

import android.view.View;

class Edit2CloseListener implements View.OnClickListener {
    final PersonalInfor_Edit_New2 activity;

    Edit2CloseListener(PersonalInfor_Edit_New2 $this) {
        activity = $this;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
