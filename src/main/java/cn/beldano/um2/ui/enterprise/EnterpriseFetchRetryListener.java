/*
 * Retry button of the list-fetch timeout prompt: it reruns showProgress, which clears the list,
 * requests it again and rearms the 15 second timeout.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.DialogInterface;

final class EnterpriseFetchRetryListener
        implements
        android.content.DialogInterface.OnClickListener
{
    final LoginHandler handler;
    EnterpriseFetchRetryListener(LoginHandler loginhandler)
    {
        handler = loginhandler;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        handler.dialog.showProgress();
    }
}
