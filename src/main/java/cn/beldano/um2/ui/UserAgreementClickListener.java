/*
 * Opens UserAgreementActivity from ActivateActivity on click, ignoring the click while the
 * activity's activating flag is set.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class UserAgreementClickListener implements View.OnClickListener {
    final ActivateActivity activity;

    UserAgreementClickListener(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.activating) {
            Intent intent = new Intent(activity, UserAgreementActivity.class);
            activity.startActivity(intent);
        }
    }
}
