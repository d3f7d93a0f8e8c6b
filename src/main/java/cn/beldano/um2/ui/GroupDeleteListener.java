/*
 * Runs once deletion of a department is confirmed: it sends the delete request, with the
 * activity's session id, through the enterprise bus's orgSync protocol, then records the
 * department as the activity's currentGroup.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.callback.EditGroupProtocol;
import cn.beldano.um2.data.enterprise.GroupInfoBean;

final class GroupDeleteListener implements DialogInterface.OnClickListener {

	final GroupActionListener parent;
	private final GroupInfoBean group;

	GroupDeleteListener(GroupActionListener parent, GroupInfoBean group) {
		this.parent = parent;
		this.group = group;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EditGroupProtocol editGroupProtocol = parent.parent.adapter.activity.app.enterpriseBus.orgSync;
		editGroupProtocol.deleteGroup(parent.parent.adapter.activity.sessionId, this.group);
		parent.parent.adapter.activity.currentGroup = this.group;
	}
}
