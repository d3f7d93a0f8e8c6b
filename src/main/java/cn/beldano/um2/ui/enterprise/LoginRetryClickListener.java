/*
 * Retry button of the login timeout prompt: it clicks the login button, so the same login listener
 * runs again with the current form values.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.DialogInterface;

final class LoginRetryClickListener
        implements
        android.content.DialogInterface.OnClickListener
{
    final LoginHandler handler;

    LoginRetryClickListener(LoginHandler loginhandler)
    {
        handler = loginhandler;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        handler.dialog.views.loginButton.performClick();
    }
}
