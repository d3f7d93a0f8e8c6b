/*
 * Dialog callback that hands the entered contact to Circle_Member_List.addMember, for the list
 * held by the invite button's listener.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.DialogCallback;

/**
 * 成员输入对话框回调处理
 */
final class MemberInviteCallback implements DialogCallback {
	final MemberInviteClickListener owner;

	MemberInviteCallback(MemberInviteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onCallBack(ContactInput contact) {
		Circle_Member_List.addMember(owner.list, contact);
	}
}
