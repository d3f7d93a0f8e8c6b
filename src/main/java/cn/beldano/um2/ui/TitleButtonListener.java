/*
 * Makes the title button act as the system back key by calling the activity's onBackPressed.
 */
package cn.beldano.um2.ui;

import android.view.View;

final class TitleButtonListener implements View.OnClickListener {
    final CreateMessageActivity_New1 activity;

    TitleButtonListener(CreateMessageActivity_New1 cman)
    {
        activity = cman;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
