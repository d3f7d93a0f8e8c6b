/*
 * Hides the soft keyboard for the view's window whenever the view loses focus, using the owning
 * footer's context to reach the input method service. Gaining focus does nothing.
 */
package cn.beldano.um2.ui.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

//输入焦点改变事件监听
final class InputFocusListener implements View.OnFocusChangeListener
{
	//所属的成员详情页脚
    final MemberFooterView owner;

    InputFocusListener(MemberFooterView owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        if(!flag)
        {
            ((InputMethodManager)owner.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }
}
