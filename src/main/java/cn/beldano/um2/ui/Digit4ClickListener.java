/*
 * Passes the digit "4" to the activity's insertNumber on each key tap, leaving the field update to
 * that method.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 *  拨号盘按钮监听器
 */
final class Digit4ClickListener implements View.OnClickListener
{
    final DialActivity activity;
    Digit4ClickListener(DialActivity cman)
    {
        super();
        activity = cman;
    }


    @Override
    public void onClick(View v) {
    	String number = "4";
    	activity.insertNumber(number);
    }
}
