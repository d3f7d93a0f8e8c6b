/*
 * Positive button of the delete confirmation: it passes the chosen member to
 * Circle_MemberBoard.resendMember, reaching the board through the menu listener and its long-click
 * owner.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;

import cn.beldano.um2.data.store.InfoBean;

/**
 * 删除成员确认：发送删除请求
 */
final class MemberDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final MemberMenuListener owner;
	private final InfoBean member;

	MemberDeleteConfirmListener(MemberMenuListener owner, InfoBean member) {
		this.owner = owner;
		this.member = member;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Circle_MemberBoard.resendMember(owner.owner.board, member);
	}
}
