/*
 * Opens the password change screen for the current user's staff record when the edit-mode password
 * row is clicked. It looks up the local StaffInfoBean whose phone equals the current contact's
 * label within the app's current enterprise. It then passes that staff number to ModifyPassword in
 * staff-password mode.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.List;

final class ModifyStaffPasswordClickListener implements View.OnClickListener {

    final ConfigEnterprise1FormHolder form;

    ModifyStaffPasswordClickListener(ConfigEnterprise1FormHolder form) {
        super();
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        String phone = ContactRegistry.getInstance().getCurrentContact().getLabel();
        // Doubling single quotes keeps a value such as 12'3 inside the quoted SQL literal as
        // 12''3. String.valueOf turns a null label into the text null.
        String safePhone = String.valueOf(phone).replace("'", "''");
        List list = form.activity.db.findAllByWhere(StaffInfoBean.class, "phone=='"+safePhone+"' and enterpriseId=="
                                                                         +form.activity.app.enterpriseInfo.getOrgId());
        // Only the first match is used; when there is none, a local-data error toast is shown
        // instead.
        if (list.size() > 0){
            StaffInfoBean staff = (StaffInfoBean)list.get(0);
            Intent i = new Intent(form.activity.context, ModifyPassword.class);
            i.putExtra("mode", ModifyPassword.MODE_STAFF_PASSWORD);
            i.putExtra("id", staff.getStaffNo());
            form.activity.context.startActivity(i);
        } else {
            ToastUtil.showShortToast(form.activity.context, "本地数据异常");
        }
    }
}
