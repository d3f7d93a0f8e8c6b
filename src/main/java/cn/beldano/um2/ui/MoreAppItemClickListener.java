/*
 * Routes taps on the rows of the MoreAppActivity list to other screens by row position. The
 * position alone picks the target, so the list order must match cases 0 to 8, and any position
 * outside that range does nothing. Row 0 depends on the app's enterprise mode, and rows 1 and 2
 * add extras to their intents.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.enterprise.ConfigEnterpriseActivity1;
import cn.beldano.um2.ui.message.FileExplorerNext;

final class MoreAppItemClickListener implements AdapterView.OnItemClickListener {
    final MoreAppActivity activity;

    MoreAppItemClickListener(MoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int arg2, long arg3) {
        Logger.info("onItemClick tag: arg2:" + arg2);
        Intent intent;
        // Switches on the raw position, so a tap on the sixth row gives 5 and opens
        // FlowStatActivity2.
        switch (arg2) {
            case 0:
                // In enterprise mode the tap is handed to MoreAppActivity.openOrgSettings.
                // Otherwise ConfigEnterpriseActivity1 starts with a type extra of true, launched
                // through the stored context rather than the activity.
                if (activity.app.enterpriseMode) {
                    MoreAppActivity.openOrgSettings(activity);
                } else {
                    intent = new Intent(activity.context, ConfigEnterpriseActivity1.class);
                    intent.putExtra("type", true);
                    activity.context.startActivity(intent);
                }
                break;
            case 1:
                intent = new Intent(activity.context, Personal_Card.class);
                // The tag extra names OthersActivity as the caller, which is the same value that
                // PersonalCardClickListener sends.
                intent.putExtra(Personal_Card.TAG, "OthersActivity");
                activity.startActivity(intent);
                break;
            case 2:
                intent = new Intent(activity.context, FileExplorerNext.class);
                intent.putExtra("filetag", 0);
                intent.putExtra("isonlycheck", true);
                activity.startActivity(intent);
                break;
            case 3:
                intent = new Intent(activity.context, AddressBook_Internet.class);
                activity.startActivity(intent);
                break;
            case 4:
                intent = new Intent(activity.context, OthersActivity.class);
                activity.startActivity(intent);
                break;
            case 5:
                intent = new Intent(activity.context, FlowStatActivity2.class);
                activity.startActivity(intent);
                break;
            case 6:
                intent = new Intent(activity.context, UmRecommend.class);
                activity.startActivity(intent);
                break;
            case 7:
                intent = new Intent(activity.context, FeedBackActivity.class);
                activity.startActivity(intent);
                break;
            case 8:
                intent = new Intent(activity.context, AboutActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
