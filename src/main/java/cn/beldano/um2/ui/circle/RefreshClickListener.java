/*
 * Restarts an LBS search: it shows a fresh loading dialog with a countdown of 15 and a tip that
 * matches the search type, then starts locating again.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

import cn.beldano.um2.ui.view.LoadingDialog;

final class RefreshClickListener implements View.OnClickListener {
    final Circle_LBS owner;

    RefreshClickListener(Circle_LBS circle_LBS) {
        this.owner = circle_LBS;
    }

    @Override
    public final void onClick(View v) {
        // Each click creates a new dialog and stores it in the field, so the LBS handler dismisses
        // this latest one.
        this.owner.loadingDialog = new LoadingDialog(this.owner.context);
        this.owner.loadingDialog.setCountdown(15);
        if (this.owner.searchType == 2) {
            this.owner.loadingDialog.setTips("重新检索附近的人...");
        } else {
            this.owner.loadingDialog.setTips("重新检索可能认识的人...");
        }
        // If the countdown runs out first, RefreshCallback shows the empty tips.
        this.owner.loadingDialog.setCallback(new RefreshCallback(this));
        this.owner.loadingDialog.show();
        // The list reappears if it was hidden.
        this.owner.listView.setVisibility(View.VISIBLE);
        this.owner.startLocating();
    }
}
