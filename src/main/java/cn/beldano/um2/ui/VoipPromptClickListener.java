/*
 * Shows a short toast with the voip_cannot_use_prompt string whenever its view is clicked, and
 * does nothing else.
 */
package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class VoipPromptClickListener implements View.OnClickListener {
    final OthersActivity activity;

    VoipPromptClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ToastUtil.showShortToast(activity, activity.getString(R.string.voip_cannot_use_prompt));
    }
}
