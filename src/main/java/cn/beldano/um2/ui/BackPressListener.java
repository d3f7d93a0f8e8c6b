/*
 * Click handler that passes a view tap to the owning activity's onBackPressed, so the tap acts
 * exactly like the system back key.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class BackPressListener implements View.OnClickListener {
    final PersonalInformationActivity activity;

    BackPressListener(PersonalInformationActivity paramPersonalInformationActivity) {
        this.activity = paramPersonalInformationActivity;
    }

    public final void onClick(View paramView) {
        this.activity.onBackPressed();
    }
}
