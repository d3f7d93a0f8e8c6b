/*
 * Handles the save click on ConfigEnterpriseActivity. In create mode it reads the form into
 * activity.enterprise, requires the name and both passwords, then shows a progress dialog and
 * sends a register request. Outside create mode a click does nothing.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.View;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class ConfigEnterpriseSaveListener implements View.OnClickListener {

    final ConfigEnterpriseActivity activity;

    ConfigEnterpriseSaveListener(ConfigEnterpriseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.createMode){
            ConfigEnterpriseActivity.readForm(activity);
            Logger.debug("data"+activity.enterprise.toString());
            // The checks run in order and return at the first empty field, so each click shows at
            // most one toast. No short name is required here, unlike in
            // ConfigEnterprise1SaveListener.
            if (StringUtils.isEmpty(activity.enterprise.getName())){
                ToastUtil.showShortToast(activity.context, "请输入企业名");
                return;
            }
            if (StringUtils.isEmpty(activity.enterprise.getControlPwd())){
                ToastUtil.showShortToast(activity.context, "请输入管理员维护密码");
                return;
            }
            if (StringUtils.isEmpty(activity.enterprise.getUserPwd())){
                ToastUtil.showShortToast(activity.context, "请输入普通员工默认密码");
                return;
            }
            activity.progressDialog.setMessage("正在注册企业“"+activity.enterprise.getName()+"”...");
            activity.progressDialog.show();
            activity.app.enterpriseBus.clientStatus.registerEnterprise(activity.userId, activity.enterprise);
            Logger.debug("send....");
        }
    }

}
