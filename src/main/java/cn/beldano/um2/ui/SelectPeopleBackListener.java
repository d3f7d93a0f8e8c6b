/*
 * Makes a back button in MutilSelectPeopleActivity act like the system back key by calling
 * onBackPressed on each click.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class SelectPeopleBackListener implements View.OnClickListener {
    final MutilSelectPeopleActivity activity;

    SelectPeopleBackListener(MutilSelectPeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
