/*
 * Makes the back view on the card selection screen act like the system Back key by calling
 * onBackPressed.
 */
package cn.beldano.um2.ui;

import android.view.View;

class CardSelectBackListener implements View.OnClickListener {
    final PersonalCardSelectActivity activity;

    CardSelectBackListener(PersonalCardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
