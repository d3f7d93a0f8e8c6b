/*
 * Routes a back button on CreateEnterPriseActivity to that activity's onBackPressed, so it acts
 * like the system back key.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.View;

final class CreateEnterpriseBackListener implements View.OnClickListener {

    final CreateEnterPriseActivity activity;

    CreateEnterpriseBackListener(CreateEnterPriseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
