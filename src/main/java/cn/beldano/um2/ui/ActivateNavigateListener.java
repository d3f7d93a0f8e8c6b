/*
 * Dialog button handler that opens Activate_VerificationcodeActivity from the owning
 * PersonalInformationActivity.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class ActivateNavigateListener implements DialogInterface.OnClickListener {
    final PersonalInformationActivity activity;

    ActivateNavigateListener(PersonalInformationActivity paramPersonalInformationActivity) {
        this.activity = paramPersonalInformationActivity;
    }

    /**
     * The button index is ignored, so every button this is attached to navigates the same way.
     */
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        Intent localIntent = new Intent(this.activity, Activate_VerificationcodeActivity.class);
        this.activity.startActivity(localIntent);
    }
}
