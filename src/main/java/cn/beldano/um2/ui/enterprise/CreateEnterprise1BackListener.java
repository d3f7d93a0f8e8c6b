/*
 * Makes a back button on CreateEnterPriseActivity1 act like the system back key by calling that
 * activity's onBackPressed.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.View;

final class CreateEnterprise1BackListener implements View.OnClickListener {

    final CreateEnterPriseActivity1 activity;

    CreateEnterprise1BackListener(CreateEnterPriseActivity1 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
