/*
 * Finishes ConfigEnterpriseActivity1 when the user confirms the modification-success dialog built
 * by ConfigEnterpriseHandler2, reaching the activity through that handler.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.DialogInterface;

final class ModifySuccessListener implements DialogInterface.OnClickListener {
    final ConfigEnterpriseHandler2 handler;

    ModifySuccessListener(ConfigEnterpriseHandler2 handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
