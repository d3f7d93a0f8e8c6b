/*
 * Forwards the contact entered in the member footer dialog to the member board's static submit
 * routine, with zeros for its last three arguments. The board is reached through the item listener
 * that created this callback.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.DialogCallback;

final class ContactPickCallback implements DialogCallback {
    final MemberBoardItemClickListener owner;

    ContactPickCallback(MemberBoardItemClickListener memberBoardItemClickListener) {
        this.owner = memberBoardItemClickListener;
    }

    @Override
    public final void onCallBack(ContactInput input) {
        Circle_MemberBoard.submitMember(this.owner.owner, input, 0, 0, 0);
    }
}
