/*
 * Starts the GobleTest screen on click, building the intent from the OthersActivity's stored
 * context field rather than from the activity object.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.ui.message.GobleTest;

final class GobleTestClickListener implements View.OnClickListener {
    final OthersActivity activity;

    GobleTestClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity.context, GobleTest.class));
    }
}
