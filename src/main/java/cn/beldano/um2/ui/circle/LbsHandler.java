/*
 * Drives the LBS screen from messages keyed on arg1: 0 is a location poll tick, 1 and 2 deliver a
 * result list and close the loading dialog, and 3 redraws the current adapter. It works on the
 * alive flag, search counter, items and adapter fields of the owning Circle_LBS.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.Logger;

import java.util.List;

final class LbsHandler extends Handler {
    final Circle_LBS owner;

    LbsHandler(Circle_LBS circle_LBS) {
        super();
        this.owner = circle_LBS;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.arg1) {
            case 0:
                Logger.debug("location hd load..." + this.owner.lastSearchTime);
                // Once the app has a location, polling stops because alive is cleared, and d() is
                // called on the location client if one exists; any exception from that call is
                // ignored.
                if (this.owner.app.isLocated()) {
                    Logger.info("get new local");
                    this.owner.alive = false;
                    try {
                        if (this.owner.locationClient != null) {
                            this.owner.locationClient.d();
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else if (this.owner.lastSearchTime > 50) {
                    this.owner.alive = false;
                    return;
                } else {
                    this.owner.lastSearchTime = this.owner.lastSearchTime + 1;
                    return;
                }
            case 1:
                this.owner.loadingDialog.dismiss();
                if (msg.obj != null) {
                    this.owner.items = (List) msg.obj;
                    this.owner.refreshList();
                }
            case 2:
                this.owner.loadingDialog.dismiss();
                if (msg.obj != null) {
                    this.owner.items = (List) msg.obj;
                    this.owner.refreshList();
                    return;
                }
                return;
            case 3:
                // This only redraws the list; nothing happens before an adapter exists.
                if (this.owner.adapter != null) {
                    this.owner.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
