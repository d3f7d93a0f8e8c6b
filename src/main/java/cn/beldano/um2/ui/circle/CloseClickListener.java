/*
 * Finishes the LBS screen when the attached view is clicked, returning to the screen that started
 * it.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final Circle_LBS owner;

    CloseClickListener(Circle_LBS circle_LBS) {
        this.owner = circle_LBS;
    }

    @Override
    public final void onClick(View v) {
        this.owner.finish();
    }
}
