/*
 * Title-bar back handler that closes the Circle_Member_List screen by calling finish() on click.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

/**
 * 标题栏返回键：关闭成员列表页面
 */
final class MemberListFinishListener implements View.OnClickListener {
    final Circle_Member_List list;

    MemberListFinishListener(Circle_Member_List list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        list.finish();
    }
}
