/*
 * Works like UMRecommendHandler but branches on arg1 instead of what, so senders must put the code
 * 1 or 2 in arg1.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.toolKits.StringUtils;

final class UMRecommendMessageHandler extends Handler {
    final UMRecommendGridView view;

    UMRecommendMessageHandler(UMRecommendGridView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        // The base Handler.handleMessage has an empty body, so calling it first does not change
        // the branches below.
        super.handleMessage(message);
        switch (message.arg1) {
            case 1:
                view.progressDialog.dismiss();
                if (view.recommendList.size() == 0) {
                    Toast.makeText(view.context, StringUtils.noDataPrompt, Toast.LENGTH_LONG).show();
                    // Once set, isPaused stops later code-2 messages from filling the adapter, so
                    // an empty result stays empty.
                    view.isPaused = true;
                }
                System.out.println("msgArg1111111");
                break;
            case 2:
                view.progressDialog.dismiss();
                if (!view.isPaused && message.obj != null) {
                    view.adapter.setItems(view.recommendList);
                }
                System.out.println("msgArg122222");
                break;
        }
    }
}
