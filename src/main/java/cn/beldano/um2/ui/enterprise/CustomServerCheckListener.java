/*
 * Rejects every change of the custom server box on ConfigEnterpriseActivity by unchecking it and
 * showing a not-supported toast.
 */
package cn.beldano.um2.ui.enterprise;

import android.widget.CompoundButton;

import cn.beldano.um2.toolKits.ToastUtil;

final class CustomServerCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ConfigEnterpriseActivity activity;

    CustomServerCheckListener(ConfigEnterpriseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // custom servers are not supported, so the box is always reset
        activity.form.diyHostCheckBox.setChecked(false);
        // Unchecking a checked box fires this listener once more; the chain stops there because
        // the box is then already unchecked.
        ToastUtil.showShortToast(activity.context, "当前版本还不支持自定义服务器");
    }
}
