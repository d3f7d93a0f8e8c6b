/*
 * Passes the digit "7" to the activity's insertNumber on each tap, leaving the field update to
 * that method.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class Digit7ClickListener implements View.OnClickListener
{
    final DialActivity activity;
    Digit7ClickListener(DialActivity cman)
    {
        super();
        activity = cman;
    }


    @Override
    public void onClick(View v) {
    	String number = "7";
    	activity.insertNumber(number);
    }
}
