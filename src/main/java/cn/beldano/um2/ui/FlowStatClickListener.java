/*
 * Opens FlowStatActivity2 on each click of its view, using the OthersActivity itself as the intent
 * context and adding no extras.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class FlowStatClickListener implements View.OnClickListener {
    final OthersActivity activity;

    FlowStatClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, FlowStatActivity2.class);
        activity.startActivity(intent);
    }
}
