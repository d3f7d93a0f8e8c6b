/*
 * Shows the LBS screen's empty tips when the loading dialog this callback is attached to times
 * out.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.ui.view.TimeoutCallback;

final class ReloadCallback implements TimeoutCallback {
    final Circle_LBS owner;

    ReloadCallback(Circle_LBS circle_LBS) {
        this.owner = circle_LBS;
    }

    @Override
    public final void onTimeout() {
        this.owner.showEmptyTips();
    }
}
