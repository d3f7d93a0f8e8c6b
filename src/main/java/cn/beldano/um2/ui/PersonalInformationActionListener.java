/*
 * Click handler that calls the static PersonalInformationActivity.verifyPhone with the owning
 * activity.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class PersonalInformationActionListener implements View.OnClickListener {
    final PersonalInformationActivity activity;

    PersonalInformationActionListener(PersonalInformationActivity paramPersonalInformationActivity) {
        this.activity = paramPersonalInformationActivity;
    }

    public final void onClick(View paramView) {
        PersonalInformationActivity.verifyPhone(this.activity);
    }
}
