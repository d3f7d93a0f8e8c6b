/*
 * When the refresh loading dialog times out, this shows the LBS screen's empty tips, reaching the
 * screen through the refresh listener.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.ui.view.TimeoutCallback;

final class RefreshCallback implements TimeoutCallback {
    final RefreshClickListener owner;

    RefreshCallback(RefreshClickListener refreshClickListener) {
        this.owner = refreshClickListener;
    }

    @Override
    public final void onTimeout() {
        this.owner.owner.showEmptyTips();
    }
}
