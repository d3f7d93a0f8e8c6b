package cn.beldano.um2.data;

import android.content.DialogInterface;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * Dialog button that only shows the "cannot use" toast.
 */
final class CannotUsePromptListener implements
        android.content.DialogInterface.OnClickListener {
    final MyApp app;

    CannotUsePromptListener(MyApp myapp) {
        super();
        app = myapp;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        ToastUtil.showShortToast(MyApp.currentActivity, app.getString(R.string.voip_cannot_use_prompt));
    }
}
