/*
 * Runs all UI work for the login dialog on the thread whose looper it was created on, keyed by
 * message code. The codes are: -1 error toast, 0 show progress, 1 enterprise list changed, 2 login
 * succeeded, 3 login timeout, 4 list fetch timeout. Bus callbacks and delayed timeouts post these
 * codes. Retries come back in through the fetch or through the login button.
 */
package cn.beldano.um2.ui.enterprise;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;
import cn.beldano.um2.data.enterprise.EnterpriseSimpleBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.AddressBookActivity;
import cn.beldano.um2.ui.MainActivity;

import java.util.List;

final class LoginHandler extends Handler
{
    final EnterpriseLoginDialog dialog;

    LoginHandler(EnterpriseLoginDialog enterpriselogindialog)
    {
        super();
        dialog = enterpriselogindialog;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case -1: 
            // obj must hold the message text; both senders in the dialog pass a string.
            ToastUtil.showShortToast(dialog.context, message.obj.toString());
            if(dialog.progressDialog != null)
                dialog.progressDialog.dismiss();
            break;

        case 0: // '\0'
            if(dialog.progressDialog != null)
            {
                // Re-attached here so that dismissing the progress also clears pending timeouts.
                dialog.progressDialog.setOnDismissListener(dialog.dismissListener);
                dialog.progressDialog.show();
            }
            break;

        case 1: // '\001'
            // The first list result cancels the fetch timeout, even if more results follow.
            dialog.handler.removeMessages(4);
            if(dialog.enterprises != null && dialog.enterprises.size() > 0)
            {
                // Always selects the first entry, so every list update resets the selection to
                // element 0.
                EnterpriseSimpleBean bean = (EnterpriseSimpleBean)dialog.enterprises.get(0);
                dialog.currentOrgId = bean.getOrgId();
                String shortName = bean.getShortName();
                if(StringUtils.isNotEmpty(shortName))
                    dialog.views.enterpriseId.setText(shortName);
                else
                    dialog.views.enterpriseId.setText((new StringBuilder()).append(dialog.currentOrgId).append("").toString());
                List dbModels = dialog.db.findAllByWhere(EnterpriseInfoBean.class, (new StringBuilder()).append("orgId=").append(dialog.currentOrgId).toString());
                Logger.infoWithContext(dialog.context, (new StringBuilder()).append("\u672C\u5730\u4F01\u4E1A\u53F7:{").append(dialog.currentOrgId).append("}\u7684\u4F01\u4E1A\u6570\uFF1A").append(dbModels.size()).toString());
                if(dbModels.size() > 0)
                {
                    EnterpriseInfoBean dbBean = (EnterpriseInfoBean)dbModels.get(0);
                    String pwd = dbBean.getPwd();
                    // A stored password ticks auto-login and fills the field; an empty one leaves
                    // both unchanged.
                    if(StringUtils.isNotEmpty(pwd))
                    {
                        Logger.infoWithContext(dialog.context, "--\u5F97\u5230\u5BC6\u7801");
                        dialog.views.autoLoginBox.setChecked(true);
                        dialog.views.enterprisePwd.setText(pwd);
                    } else
                    {
                        Logger.infoWithContext(dialog.context, "--\u52A0\u8F7D\u5B8C\u6210\u5217\u8868 \u5F97\u5230\u4F01\u4E1A\u5BC6\u7801\u4E3A\u7A7A");
                    }
                } else
                {
                    // An enterprise with no local row gets one now, with a password only if
                    // auto-login is ticked.
                    dialog.saveEnterprise(bean);
                }
            } else
            {
                // An empty list clears the selection, with -1 marking that no enterprise is
                // chosen.
                dialog.views.enterpriseId.setText("");
                dialog.currentOrgId = -1;
            }
            if(dialog.progressDialog != null)
                dialog.progressDialog.dismiss();
            break;

        case 2: // '\002'
            // Cancels any pending login timeout, so its prompt cannot follow a success.
            dialog.handler.removeMessages(3);
            dialog.progressDialog.dismiss();
            // The flag is set before the screens below are refreshed.
            dialog.app.enterpriseMode = true;
            ToastUtil.showShortToast(dialog.context, "\u767B\u5F55\u6210\u529F\uFF01");
            // The main and address book screens are refreshed only if their static instances
            // exist; otherwise only the flag is set and the dialog closes.
            if(MainActivity.instance != null)
            {
                MainActivity.instance.switchTab(2);
                if(AddressBookActivity.instance != null)
                {
                    AddressBookActivity.instance.updateTabs();
                    AddressBookActivity.instance.umTabButton.performClick();
                    AddressBookActivity.instance.switchView(true);
                    AddressBookActivity.instance.loadContactList(false);
                }
            }
            // Unregisters before dismissing; the dismiss listener then unregisters the same key
            // again.
            dialog.unregister();
            dialog.dismiss();
            break;

        case 3: // '\003'
            dialog.dismissProgress();
            // Removing queued duplicates keeps it to one prompt per timeout.
            dialog.handler.removeMessages(3);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(dialog.context);
            builder.setTitle("\u63D0\u793A");
            builder.setMessage("\u767B\u5F55\u8D85\u65F6\uFF0C\u662F\u5426\u91CD\u8BD5\uFF1F");
            builder.setNegativeButton("\u53D6\u6D88", null);
            // Retry clicks the login button again; cancel only closes the prompt.
            builder.setNeutralButton("\u91CD\u8BD5", new LoginRetryClickListener(this));
            builder.show();
            break;

        case 4: // '\004'
            dialog.dismissProgress();
            dialog.handler.removeMessages(4);
            android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(dialog.context);
            builder1.setTitle("\u63D0\u793A");
            builder1.setMessage("\u83B7\u53D6\u4F01\u4E1A\u5217\u8868\u8D85\u65F6\uFF0C\u662F\u5426\u91CD\u8BD5\uFF1F");
            builder1.setNegativeButton("\u53D6\u6D88", null);
            // Retry reruns the fetch through showProgress.
            builder1.setNeutralButton("\u91CD\u8BD5", new EnterpriseFetchRetryListener(this));
            builder1.show();
            break;
        }
    }
}
