/*
 * Routes a click on the attached view to the owner's back handling, so it behaves like pressing
 * the back key.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final Circle_Indroduce owner;

    BackClickListener(Circle_Indroduce circle_Indroduce) {
        this.owner = circle_Indroduce;
    }

    @Override
    public final void onClick(View v) {
        this.owner.onBackPressed();
    }
}
