/*
 * Opens ConfigEnterpriseActivity1 from CreateEnterPriseActivity and then finishes the current
 * screen. Because of this, back from the new screen does not return here.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.Intent;
import android.view.View;

final class CreateEnterpriseConfigListener implements View.OnClickListener {

    final CreateEnterPriseActivity activity;

    CreateEnterpriseConfigListener(CreateEnterPriseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.context, ConfigEnterpriseActivity1.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
