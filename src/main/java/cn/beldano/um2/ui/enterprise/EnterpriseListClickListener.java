/*
 * Opens a chooser of the fetched enterprises when the enterprise field is tapped. Each entry is
 * labelled by short name, or by its org id as text when the name is empty. A null or empty list
 * shows nothing, and item clicks go to EnterpriseItemClickListener.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.View;

import cn.beldano.um2.data.enterprise.EnterpriseSimpleBean;
import cn.beldano.um2.toolKits.StringUtils;

final class EnterpriseListClickListener
        implements
        android.view.View.OnClickListener
{
    final EnterpriseLoginDialog form;

    EnterpriseListClickListener(EnterpriseLoginDialog enterpriselogindialog)
    {
        form = enterpriselogindialog;
    }

    public final void onClick(View view)
    {
        if(form.enterprises != null && form.enterprises.size() > 0)
        {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(form.context);
            String orgNames[] = new String[form.enterprises.size()];
            // Array position i matches list position i, which the item listener relies on to map a
            // click back to its bean.
            for(int i = 0; i < form.enterprises.size(); i++)
            {
                EnterpriseSimpleBean dto = (EnterpriseSimpleBean)form.enterprises.get(i);
                String name = dto.getShortName();
                if(StringUtils.isEmpty(name))
                    orgNames[i] = (new StringBuilder()).append(dto.getOrgId()).append("").toString();
                else
                    orgNames[i] = name;
            }

            builder.setTitle("提示");
            builder.setItems(orgNames, new EnterpriseItemClickListener(this));
            builder.show();
        }
    }
}
