/*
 * Any button on its dialog starts Activate_VerificationcodeActivity from the card with no extras;
 * the pressed button index is ignored.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;

/** UI 监听器 */
final class VerifyDialogListener implements DialogInterface.OnClickListener {
    final Personal_Card card;
    VerifyDialogListener(Personal_Card card) { this.card = card; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.card.context, Activate_VerificationcodeActivity.class);
        this.card.startActivity(intent);
    }
}
