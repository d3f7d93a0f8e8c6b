/*
 * Checks ConfigEnterpriseActivity1's form when save is clicked and sends a register or a modify
 * request through the enterprise bus. It first copies the form into activity.enterprise with
 * readForm, then checks the required fields in order. It stops with a toast at the first empty
 * one. Otherwise it shows the progress dialog that ConfigEnterpriseHandler2 dismisses when a
 * result arrives.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.View;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class ConfigEnterprise1SaveListener implements View.OnClickListener {

    final ConfigEnterpriseActivity1 activity;

    ConfigEnterprise1SaveListener(ConfigEnterpriseActivity1 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // readForm must come first, because every check below reads the enterprise object it
        // fills.
        ConfigEnterpriseActivity1.readForm(activity);
        Logger.debug("data"+activity.enterprise.toString());
        // Name, short name and administrator name are required in both modes; only the first
        // missing one is reported per click.
        if (StringUtils.isEmpty(activity.enterprise.getName())){
            ToastUtil.showShortToast(activity.context, "请输入企业名");
            return;
        } else if (StringUtils.isEmpty(activity.enterprise.getShortname())){
            ToastUtil.showShortToast(activity.context, "请输入企业简称");
            return;
        } else if (StringUtils.isEmpty(activity.enterprise.getCreateName())){
            ToastUtil.showShortToast(activity.context, "请输入管理员名字");
            return;
        }
        // The two passwords are required only when creating; in edit mode they may be empty.
        if (activity.createMode){
            if (StringUtils.isEmpty(activity.enterprise.getControlPwd())){
                ToastUtil.showShortToast(activity.context, "请输入管理员维护密码");
                return;
            }
            if (StringUtils.isEmpty(activity.enterprise.getUserPwd())){
                ToastUtil.showShortToast(activity.context, "请输入普通员工默认密码");
                return;
            }
        }
        // The same createMode flag decides which request is sent, and the progress text quotes the
        // enterprise name.
        if (activity.createMode){
            activity.progressDialog.setMessage("正在注册企业“"+activity.enterprise.getName()+"”...");
            activity.progressDialog.show();
            activity.app.enterpriseBus.clientStatus.registerEnterprise(activity.userId, activity.enterprise);
            Logger.debug("send register....");
        } else {
            activity.progressDialog.setMessage("正在编辑企业“"+activity.enterprise.getName()+"”...");
            activity.progressDialog.show();
            activity.app.enterpriseBus.clientStatus.modifyEnterprise(activity.userId, activity.enterprise);
            Logger.debug("send modify....");
        }
    }
}
