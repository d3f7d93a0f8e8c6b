/*
 * Opens a popup below the tapped view. morePopup is used only when loginPending and isEnterprise
 * are both true, and addPopup is used in every other case.
 */
package cn.beldano.um2.ui;

import android.view.View;

/**
 * 菜单按钮点击监听器
 * 根据当前状态（企业模式与否）显示不同的菜单
 */
final class FilterClickListener implements View.OnClickListener {
    final AddressBookActivity activity;

    FilterClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.loginPending) {
            if (activity.isEnterprise) {
                activity.morePopup.showAsDropDown(v);
            } else {
                activity.addPopup.showAsDropDown(v);
            }
        } else {
            // With loginPending false, the enterprise flag is not checked at all.
            activity.addPopup.showAsDropDown(v);
        }
    }
}
