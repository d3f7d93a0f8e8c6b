/*
 * Starts the activity's mobile number verification through verifyMobile() when the refresh view is
 * clicked.
 */
package cn.beldano.um2.ui;

import android.view.View;

class Edit2RefreshListener implements View.OnClickListener {
    final PersonalInfor_Edit_New2 activity;

    Edit2RefreshListener(PersonalInfor_Edit_New2 $this) {
        activity = $this;
    }

    @Override
    public void onClick(View view) {
        activity.verifyMobile();
    }
}
