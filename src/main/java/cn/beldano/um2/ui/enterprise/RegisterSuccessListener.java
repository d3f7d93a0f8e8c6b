/*
 * Finishes ConfigEnterpriseActivity1 once the user confirms the registration-success dialog from
 * ConfigEnterpriseHandler2, reaching the activity through that handler.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.DialogInterface;

final class RegisterSuccessListener implements DialogInterface.OnClickListener {
    final ConfigEnterpriseHandler2 handler;

    RegisterSuccessListener(ConfigEnterpriseHandler2 handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
