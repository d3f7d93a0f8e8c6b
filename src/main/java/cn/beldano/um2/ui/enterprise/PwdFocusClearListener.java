/*
 * Empties the password field whenever it gains focus, so any value shown is discarded before
 * typing; losing focus changes nothing.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.View;

final class PwdFocusClearListener
        implements
        android.view.View.OnFocusChangeListener
{
    final EditStaffForm form;

    PwdFocusClearListener(EditStaffForm editstaffform)
    {
        form = editstaffform;
    }

    public final void onFocusChange(View view, boolean flag)
    {
        if(flag)
            form.pwdEdit.setText("");
    }
}
