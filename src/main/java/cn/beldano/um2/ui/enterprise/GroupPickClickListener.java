/*
 * Opens a chooser that lists the form's loaded groups by name when the group field is tapped;
 * picks go to GroupItemClickListener.
 */
package cn.beldano.um2.ui.enterprise;

import android.view.View;

import cn.beldano.um2.data.enterprise.GroupInfoBean;

import java.util.ArrayList;
import java.util.List;

final class GroupPickClickListener
        implements
        android.view.View.OnClickListener
{
    final EditStaffForm form;

    GroupPickClickListener(EditStaffForm editstaffform)
    {
        form = editstaffform;
    }

    public final void onClick(View view)
    {
        // Names are collected in the list's own order, so a clicked index maps back to the same
        // GroupInfoBean. With no groups, the chooser lists nothing.
        List groupNames = new ArrayList();
        for (Object o : form.groups) {
            GroupInfoBean group = (GroupInfoBean) o;
            groupNames.add(group.getName());
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(form.staffActivity.context);
        builder.setTitle("提示");
        builder.setItems((String[]) groupNames.toArray(new String[groupNames.size()]), new GroupItemClickListener(this));
        builder.show();
    }
}
