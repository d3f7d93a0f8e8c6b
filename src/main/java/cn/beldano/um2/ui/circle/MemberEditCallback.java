/*
 * Dialog callback that submits the edited contact for a member through
 * Circle_MemberBoard.submitMember. It passes the value 1 together with the member's sort and
 * index.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.DialogCallback;

/**
 * 编辑回调：发送编辑请求
 */
final class MemberEditCallback implements DialogCallback {
    final MemberItemClickListener owner;
    private final InfoBean member;

    MemberEditCallback(MemberItemClickListener owner, InfoBean member) {
        this.owner = owner;
        this.member = member;
    }

    @Override
    public final void onCallBack(ContactInput contact) {
        Circle_MemberBoard.submitMember(owner.owner, contact, 1, member.getSort(),
                member.getIndex());
    }
}
