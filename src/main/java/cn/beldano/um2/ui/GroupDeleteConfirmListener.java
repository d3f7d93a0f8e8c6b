/*
 * Handles the confirming button of the group delete dialog: it records the group as the activity's
 * selected group, then asks the organisation sync protocol to delete it with the activity's
 * request type.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.callback.EditGroupProtocol;

final class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {
    final GroupMenuClickListener menuListener;
    private final GroupInfoBean group;

    GroupDeleteConfirmListener(GroupMenuClickListener groupMenuClickListener, GroupInfoBean groupInfoBean) {
        this.menuListener = groupMenuClickListener;
        this.group = groupInfoBean;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditGroupProtocol editGroup = this.menuListener.longClickListener.adapter.activity.app.enterpriseBus.orgSync;
        // The activity field is assigned before deleteGroup runs, so code that reads selectedGroup
        // in response to the request sees this group.
        this.menuListener.longClickListener.adapter.activity.selectedGroup = this.group;
        editGroup.deleteGroup(this.menuListener.longClickListener.adapter.activity.requestType, this.group);
    }
}
