/*
 * Click handler that builds a mode-1 MemberFooterView for the member list, attaches a
 * MemberInviteCallback to it and shows it.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

import cn.beldano.um2.ui.view.MemberFooterView;

/**
 * 按钮点击：弹出成员输入对话框
 */
final class MemberInviteClickListener implements View.OnClickListener {
    final Circle_Member_List list;

    MemberInviteClickListener(Circle_Member_List list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // A fresh view replaces list.footerView on every click, so the list holds only the latest
        // one.
        list.footerView = new MemberFooterView(list.context, 1);
        MemberInviteCallback memberInviteCallback = new MemberInviteCallback(
                this);
        list.footerView.setCallback(memberInviteCallback);
        list.footerView.show();
    }
}
