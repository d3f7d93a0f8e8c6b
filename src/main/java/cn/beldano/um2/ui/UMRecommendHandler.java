/*
 * Updates the recommendation grid from messages keyed by what. Code 1 ends loading and flags an
 * empty list; code 2 ends loading and shows the list unless that flag is set.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.toolKits.StringUtils;

final class UMRecommendHandler extends Handler {
    final UMRecommendGridView view;

    UMRecommendHandler(UMRecommendGridView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                view.progressDialog.dismiss();
                if (view.recommendList.size() == 0) {
                    Toast.makeText(view.context, StringUtils.noDataPrompt, Toast.LENGTH_LONG).show();
                    // An empty list sets isPaused, which later blocks setItems under case 2.
                    view.isPaused = true;
                }
                System.out.println("msgArg1111111");
                break;
            case 2:
                view.progressDialog.dismiss();
                // obj is only checked for null. The items shown come from view.recommendList, not
                // from the message.
                if (!view.isPaused && message.obj != null) {
                    view.adapter.setItems(view.recommendList);
                }
                break;
        }
    }
}
