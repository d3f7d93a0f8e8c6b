/*
 * Receives the edited contact from the member dialog and submits it with
 * Circle_MemberBoard.submitMember, using 1 and the original member's sort and index. The board is
 * reached through the menu listener and its long-click owner.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.DialogCallback;

/**
 * 编辑成员对话框回调：发送成员编辑请求
 */
final class MemberEditDialogCallback implements DialogCallback {
	final MemberMenuListener owner;
	private final InfoBean member;

	MemberEditDialogCallback(MemberMenuListener owner,
			InfoBean member) {
		this.owner = owner;
		this.member = member;
	}

	@Override
	public final void onCallBack(ContactInput contact) {
		Circle_MemberBoard.submitMember(owner.owner.board, contact, 1,
				member.getSort(), member.getIndex());
	}
}
