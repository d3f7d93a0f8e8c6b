/*
 * Hides the soft keyboard when the dialog's root layout is clicked.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardClickListener
        implements
        android.view.View.OnClickListener
{
	
	
    final EnterpriseLoginDialog dialog;
    private final Context context;

    HideKeyboardClickListener(EnterpriseLoginDialog enterpriselogindialog, Context context)
    {
        dialog = enterpriselogindialog;
        this.context = context;
    }

    public final void onClick(View view)
    {
        InputMethodManager inputmanager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly. The token comes
        // from the clicked view's window.
        inputmanager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
