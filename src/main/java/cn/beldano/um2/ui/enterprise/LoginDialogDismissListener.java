/*
 * Attached to the progress dialog. Once the progress is dismissed, pending timeout messages 3 and
 * 4 are removed, so no timeout prompt appears after the wait has ended.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.DialogInterface;

final class LoginDialogDismissListener
        implements
        android.content.DialogInterface.OnDismissListener
{
    final EnterpriseLoginDialog dialog;

    LoginDialogDismissListener(EnterpriseLoginDialog enterpriselogindialog)
    {
        dialog = enterpriselogindialog;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        dialog.handler.removeMessages(3);
        dialog.handler.removeMessages(4);
    }
}
