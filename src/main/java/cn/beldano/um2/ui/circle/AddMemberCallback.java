/*
 * Receives the contact entered in the add-member dialog and hands it, with the owning member-admin
 * screen, to Circle_AdminMember.addMember.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.DialogCallback;

final class AddMemberCallback implements DialogCallback
{
	final AddMemberClickListener listener;

	AddMemberCallback(AddMemberClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void onCallBack(ContactInput input) 
	{
		Circle_AdminMember.addMember(listener.owner, input);
	}
}
