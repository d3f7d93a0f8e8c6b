/*
 * Dialog button handler that passes a chosen member to Circle_MemberBoard.resendMember for
 * deletion, using the owner field of its MemberItemClickListener as the board.
 */
package cn.beldano.um2.ui.circle;

import android.content.DialogInterface;

import cn.beldano.um2.data.store.InfoBean;

/**
 * 删除成员按钮：确认删除
 */
final class MemberDeleteListener implements DialogInterface.OnClickListener {
    final  MemberItemClickListener owner;
    /**
     * Captured when the dialog is built; the index of the pressed button is ignored.
     */
    private final InfoBean member;

    MemberDeleteListener(MemberItemClickListener owner, InfoBean member) {
        this.owner = owner;
        this.member = member;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Circle_MemberBoard.resendMember(owner.owner, member);
    }
}
