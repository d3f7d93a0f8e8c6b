/*
 * Opens ModifyPassword in mode MODE_HIDE_OLD, passing the staff number as the "id" extra. The
 * staff bean is captured when the listener is built, so the id comes from that bean and not from
 * the form's current fields.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.enterprise.StaffInfoBean;

final class ModifyPasswordClickListener
        implements
        android.view.View.OnClickListener
{
    final EditStaffForm form;
    private final StaffInfoBean staff;

    ModifyPasswordClickListener(EditStaffForm editstaffform, StaffInfoBean st)
    {
        form = editstaffform;
        staff = st;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(form.staffActivity.context, ModifyPassword.class);
        intent.putExtra("mode", ModifyPassword.MODE_HIDE_OLD);
        intent.putExtra("id", staff.getStaffNo());
        form.staffActivity.context.startActivity(intent);
    }
}
