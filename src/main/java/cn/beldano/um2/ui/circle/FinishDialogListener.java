/*
 * Finishes the screen held by the owning offline-member listener when a dialog button is pressed,
 * whatever button index arrives.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
    final AdminMemberOfflineClickListener owner;

    FinishDialogListener(AdminMemberOfflineClickListener adminMemberOfflineClickListener) {
        this.owner = adminMemberOfflineClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.member.finish();
    }
}
