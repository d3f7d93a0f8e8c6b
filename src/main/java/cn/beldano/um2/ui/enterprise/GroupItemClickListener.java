/*
 * Applies a pick from the group chooser. The index maps into form.groups because the chooser's
 * labels were built in that order. The chosen group becomes staffActivity.group and its name fills
 * the group field.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.DialogInterface;

import cn.beldano.um2.data.enterprise.GroupInfoBean;

final class GroupItemClickListener
        implements
        android.content.DialogInterface.OnClickListener
{
    final GroupPickClickListener parent;

    GroupItemClickListener(GroupPickClickListener grouppickclicklistener)
    {
        parent = grouppickclicklistener;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        parent.form.staffActivity.group = (GroupInfoBean) parent.form.groups.get(i);
        parent.form.groupEdit.setText(parent.form.staffActivity.group.getName());
    }
}
