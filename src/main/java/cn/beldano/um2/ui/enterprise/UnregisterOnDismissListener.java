/*
 * Unregisters the login dialog from both bus listener tables when it is dismissed, so later bus
 * replies don't reach it until it is shown again.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.DialogInterface;

final class UnregisterOnDismissListener
        implements
        android.content.DialogInterface.OnDismissListener
{
    final EnterpriseLoginDialog dialog;

    UnregisterOnDismissListener(EnterpriseLoginDialog enterpriselogindialog)
    {
        dialog = enterpriselogindialog;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        dialog.unregister();
    }
}
