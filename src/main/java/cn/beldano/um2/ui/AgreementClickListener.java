/*
 * Opens the user agreement screen when its view is clicked, starting UserAgreementActivity from
 * the AboutActivity it was built with.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class AgreementClickListener implements View.OnClickListener {

        final AboutActivity activity;

        AgreementClickListener(AboutActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            Intent i = new Intent(activity, UserAgreementActivity.class);
			activity.startActivity(i);
        }
    }
