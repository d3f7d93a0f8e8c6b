/*
 * Each time the dialog is shown, re-registers it for bus callbacks and then starts a new list
 * fetch. Registration comes first so the replies reach this dialog.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.DialogInterface;

final class RegisterOnShowListener
        implements
        android.content.DialogInterface.OnShowListener
{
    final EnterpriseLoginDialog dialog;

    RegisterOnShowListener(EnterpriseLoginDialog enterpriselogindialog)
    {
        dialog = enterpriselogindialog;
    }

    public final void onShow(DialogInterface dialoginterface)
    {
        dialog.register();
        dialog.showProgress();
    }
}
