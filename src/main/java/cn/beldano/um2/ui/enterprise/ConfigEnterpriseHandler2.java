/*
 * Handles results for ConfigEnterpriseActivity1's register and modify requests on the thread whose
 * Looper the handler was created on. Code 0 shows the message object as a toast. Code 1 opens a
 * registration-success dialog with the enterprise id, and code 2 opens a modification-success
 * dialog. Confirming either dialog finishes the activity.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.ToastUtil;

final class ConfigEnterpriseHandler2 extends Handler {

    final ConfigEnterpriseActivity1 activity;

    ConfigEnterpriseHandler2(ConfigEnterpriseActivity1 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The keyboard is hidden first for every message code, using whichever view currently has
        // focus.
        activity.toggleKeyboard(activity.getCurrentFocus(), false);
        switch (msg.what) {
            case 0:
                // The null check covers a message that arrives before any progress dialog was
                // created.
                if (activity.progressDialog != null){
                    activity.progressDialog.dismiss();
                }
                ToastUtil.showShortToast(activity.context, msg.obj.toString());
                break;
            case 1:
                if (activity.progressDialog != null){
                    activity.progressDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                builder.setTitle("提示");
                // The id is read from activity.enterprise as it stands when this message is
                // handled.
                builder.setMessage("注册成功，企业号为:"+activity.enterprise.getOrgId());
                builder.setNegativeButton("确定", new RegisterSuccessListener(this));
                builder.show();
                break;
            case 2:
                if (activity.progressDialog != null){
                    activity.progressDialog.dismiss();
                }
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity.context);
                builder2.setTitle("提示");
                builder2.setMessage("修改成功！");
                builder2.setNegativeButton("确定", new ModifySuccessListener(this));
                builder2.show();
                break;
            default:
                break;
        }
    }
}
