/*
 * Starts InviteActivity on each click of its view, with the OthersActivity as context and no
 * extras on the intent.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class InviteClickListener2 implements View.OnClickListener {
    final OthersActivity activity;

    InviteClickListener2(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, InviteActivity.class);
        activity.startActivity(intent);
    }
}
