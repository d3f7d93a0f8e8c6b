/*
 * Stores the phone typed on CreateEnterPriseActivity1's form on activity.staff and sends the staff
 * through editStaff.moveStaff. A progress dialog stays up until CreateEnterpriseHandler handles
 * the success code.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;
import android.view.View;

import cn.beldano.um2.toolKits.StringUtils;

final class CreateEnterprise1SaveListener implements View.OnClickListener {

    final CreateEnterPriseActivity1 activity;

    CreateEnterprise1SaveListener(CreateEnterPriseActivity1 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String tel = CreateEnterPriseActivity1.getText(activity.formFiller.telInput);
        // An empty input leaves the staff's existing tel unchanged instead of clearing it.
        if (StringUtils.isNotEmpty(tel)){
            activity.staff.setTel(tel);
        }
        // Each click stores a new dialog here; the handler dismisses whichever one this field
        // holds.
        activity.progressDialog = new ProgressDialog(activity.context);
        activity.app.enterpriseBus.editStaff.moveStaff(activity.staff);
        activity.progressDialog.setTitle("提示");
        activity.progressDialog.setMessage("正在修改...");
        activity.progressDialog.show();
        activity.toggleKeyboard(v, false);
    }
}
