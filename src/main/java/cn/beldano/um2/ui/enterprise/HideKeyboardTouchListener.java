/*
 * Hides the soft keyboard on any touch of the dialog's root layout and logs each touch.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.beldano.um2.toolKits.Logger;

final class HideKeyboardTouchListener
        implements
        android.view.View.OnTouchListener
{
    final EnterpriseLoginDialog dialog;
    private final Context context;

    HideKeyboardTouchListener(EnterpriseLoginDialog enterpriselogindialog, Context context)
    {
        dialog = enterpriselogindialog;
        this.context = context;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        Logger.printStdout("main on touch hide soft input");
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false leaves the event unconsumed, so the root's click listener and normal
        // touch handling still run. This runs for every motion event, whether down, move or up.
        return false;
    }
}
