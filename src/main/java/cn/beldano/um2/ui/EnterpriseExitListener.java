/*
 * Runs when the enterprise exit dialog is confirmed. It shows a toast, clears enterprise state on
 * MyApp and on the activity, reloads the contacts, and gives the first tab its UMcall text and
 * listener back.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 退出企业确定按钮监听器
 */
final class EnterpriseExitListener implements DialogInterface.OnClickListener {
    final AddressBookActivity activity;

    EnterpriseExitListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The short name is read here, before enterpriseInfo is set to null below, so this step
        // must stay first.
        String ename = MyApp.instance.enterpriseInfo.getShortname();
        if (StringUtils.isNotEmpty(ename)) {
            ToastUtil.showShortToast(activity.context, "退出“"+ename+"”成功！");
        } else {
            ToastUtil.showShortToast(activity.context, "退出成功！");
        }
        // Pending what-0 messages are removed from loadListHandler before any enterprise state is
        // cleared.
        activity.loadListHandler.removeMessages(0);
        MyApp.instance.enterpriseMode = false;
        AddressBookActivity.clearEnterpriseState(activity);
        MyApp.instance.enterpriseInfo = null;
        activity.loadContactList(true);

        activity.umTabButton.setText("UMcall");
        activity.umTabButton.setOnClickListener(activity.umCallListener);
        // Calling a listener's onClick directly reuses its tab-switch logic. loginPending decides
        // which of the two tabs ends up selected.
        if (activity.loginPending) {
            activity.umCallListener.onClick(activity.umTabButton);
        } else {
            activity.allTabListener.onClick(activity.allTabButton);
        }
    }
}
