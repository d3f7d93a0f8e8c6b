/*
 * Opens UMSystemSetting on each click of its view, with the OthersActivity as context and no
 * extras.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

final class SystemSettingClickListener implements View.OnClickListener {
    final OthersActivity activity;

    SystemSettingClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, UMSystemSetting.class);
        activity.startActivity(intent);
    }
}
