/*
 * On click, opens a mode-1 member dialog and stores it in the owner's actionDialog. The dialog's
 * confirm callback adds the entered contact as a member.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

import cn.beldano.um2.ui.view.MemberFooterView;

final class AddMemberClickListener implements View.OnClickListener
{
	final Circle_AdminMember owner;

	AddMemberClickListener(Circle_AdminMember owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) 
	{
		// Each click builds a new dialog, which replaces any earlier one held in actionDialog.
		owner.actionDialog = new MemberFooterView(owner.context, 1);
	     AddMemberCallback callback = new AddMemberCallback(this);
	     owner.actionDialog.setCallback(callback);
	     owner.actionDialog.show();
	}
}
