/*
 * Passes the digit "6" to the activity's insertNumber on each tap, leaving the field update to
 * that method.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class Digit6ClickListener implements View.OnClickListener
{
    final DialActivity activity;
    Digit6ClickListener(DialActivity cman)
    {
        super();
        activity = cman;
    }

    @Override
    public void onClick(View v) {
    	String number = "6";
    	activity.insertNumber(number);
    }
}
