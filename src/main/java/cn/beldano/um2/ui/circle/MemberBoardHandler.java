/*
 * Handles member board results keyed on arg1: 0 requests a fresh member list for the board's
 * circle id and version and shows a success toast, 1 reports that adding a member failed, and 2
 * reloads the members through the board's static helper.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.protocol.circle.CircleMemberRequest;

final class MemberBoardHandler extends Handler {
    final Circle_MemberBoard owner;

    MemberBoardHandler(Circle_MemberBoard circle_MemberBoard) {
        super();
        this.owner = circle_MemberBoard;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 0:
                // The request goes through the static method, so this local reference is not used
                // for it.
                CircleMemberRequest circleMemberRequest = this.owner.app.circleMember;
                CircleMemberRequest.requestMembers(this.owner.circleId, this.owner.version);
                Toast.makeText(owner, "维护成员成功", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(owner, "添加成员失败", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Circle_MemberBoard.reloadMembers(this.owner);
                break;
        }
        super.handleMessage(msg);
    }
}
