/*
 * Handles a pick in the enterprise chooser. The clicked index maps straight into form.enterprises,
 * because the chooser's labels are built in that list's order. The pick becomes the current org,
 * and the field shows its short name or org id. The password fields then follow the local record:
 * a stored password ticks auto-login and fills the field, an empty one clears both, and a missing
 * record clears both and saves a new record.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.DialogInterface;

import cn.beldano.um2.data.enterprise.EnterpriseDB;
import cn.beldano.um2.data.enterprise.EnterpriseInfoBean;
import cn.beldano.um2.data.enterprise.EnterpriseSimpleBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;

import java.util.List;

import net.tsz.afinal.FinalDb;

final class EnterpriseItemClickListener
        implements
        android.content.DialogInterface.OnClickListener
{
    final EnterpriseListClickListener parent;

    EnterpriseItemClickListener(EnterpriseListClickListener enterpriselistclicklistener)
    {
        parent = enterpriselistclicklistener;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Ignores a click index past the end of the list, for example if the list shrank after the
        // chooser opened.
        if(parent.form.enterprises != null && parent.form.enterprises.size() > i)
        {
            EnterpriseSimpleBean enterpriseDto = (EnterpriseSimpleBean)parent.form.enterprises.get(i);
            parent.form.currentOrgId = enterpriseDto.getOrgId();
            String orgName = enterpriseDto.getShortName();
            if(StringUtils.isNotEmpty(orgName))
                parent.form.views.enterpriseId.setText(orgName);
            else
                parent.form.views.enterpriseId.setText((new StringBuilder()).append(parent.form.currentOrgId).append("").toString());
            Logger.debugTagged("", (new StringBuilder()).append("orgId:").append(parent.form.currentOrgId).append(",name:").append(orgName).toString());
            FinalDb db = EnterpriseDB.getDB(parent.form.context);
            List dbModels = db.findAllByWhere(EnterpriseInfoBean.class, (new StringBuilder()).append("orgId=").append(parent.form.currentOrgId).toString());
            Logger.printStdout((new StringBuilder()).append("Change to enterprise have :").append(dbModels.size()).toString());
            // Only the first stored row for the org id is used; any further rows are ignored.
            if(dbModels.size() > 0)
            {
                EnterpriseInfoBean dbBean = (EnterpriseInfoBean)dbModels.get(0);
                String pwd = dbBean.getPwd();
                if(StringUtils.isNotEmpty(pwd))
                {
                    Logger.printStdout((new StringBuilder()).append("--").append(dbBean.getOrgId()).toString());
                    Logger.printStdout((new StringBuilder()).append("--").append(dbBean.getShortname()).toString());
                    parent.form.views.autoLoginBox.setChecked(true);
                    parent.form.views.enterprisePwd.setText(pwd);
                } else
                {
                    Logger.printStdout("--\u5207\u6362\u4F01\u4E1A\u5F97\u5230\u5BC6\u7801\u4E3A\u7A7A");
                    parent.form.views.autoLoginBox.setChecked(false);
                    parent.form.views.enterprisePwd.setText("");
                }
            } else
            {
                parent.form.views.autoLoginBox.setChecked(false);
                parent.form.views.enterprisePwd.setText("");
                // Saved after the fields are cleared, so saveEnterprise sees the auto-login box
                // unchecked and the new row never gets a password.
                parent.form.saveEnterprise(enterpriseDto);
            }
        }
    }
}
