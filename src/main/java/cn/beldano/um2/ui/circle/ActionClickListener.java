/*
 * Opens the owner's popup menu as a drop-down, using the clicked view as its anchor so the menu
 * appears below it.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final Circle_LBS owner;

    ActionClickListener(Circle_LBS circle_LBS) {
        this.owner = circle_LBS;
    }

    @Override
    public final void onClick(View v) {
        this.owner.popupMenu.showAsDropDown(v);
    }
}
