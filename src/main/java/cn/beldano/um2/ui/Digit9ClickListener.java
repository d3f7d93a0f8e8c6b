/*
 * Passes the digit "9" to the activity's insertNumber on each tap, leaving the field update to
 * that method.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class Digit9ClickListener implements View.OnClickListener
{
    final DialActivity activity;
    Digit9ClickListener(DialActivity cman)
    {
        super();
        activity = cman;
    }


    @Override
    public void onClick(View v) {
    	String number = "9";
    	activity.insertNumber(number);
    }
}
