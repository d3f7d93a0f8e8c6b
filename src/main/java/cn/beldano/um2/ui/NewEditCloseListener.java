/*
 * Closes the PersonalInfor_Edit_New screen with finish(), saving nothing and setting no result.
 */
package cn.beldano.um2.ui;

import android.view.View;

class NewEditCloseListener implements View.OnClickListener {
    NewEditCloseListener(PersonalInfor_Edit_New $this) {
        activity = $this;
    }

    final PersonalInfor_Edit_New activity;

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
