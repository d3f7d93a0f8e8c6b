/*
 * Flips isMale on each click and gives field 1 the matching drawable; Edit2SaveListener sends 0 or
 * 1 from isMale, not from the field text.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;

class SexToggleListener implements View.OnClickListener {
    final PersonalInfor_Edit_New2 activity;

    SexToggleListener(PersonalInfor_Edit_New2 $this) {
        activity = $this;
    }

    @Override
    public void onClick(View view) {
        activity.isMale = !activity.isMale;
        if (activity.isMale) {
            activity.form.valueEdits[1].setBackgroundResource(R.drawable.sex_male);
        } else {
            activity.form.valueEdits[1].setBackgroundResource(R.drawable.sex_female);
        }
    }
}
