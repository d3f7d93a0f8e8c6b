/*
 * Click handler that opens Cirlce_AddFromContact for a non-admin user of the list's circle,
 * sending the id, the version and a false admin flag.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

/**
 * 列表数据添加成员按钮（非管理员，isAdmin=false）
 */
final class AddFromContactMemberListener implements View.OnClickListener {
    final Circle_Member_List list;

    AddFromContactMemberListener(Circle_Member_List list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(list.context,
                Cirlce_AddFromContact.class);
        intent.putExtra("circleid", list.circleId);
        intent.putExtra("version", list.circleVersion);
        intent.putExtra("isAdmin", false);
        // Type and name are sent only on this non-admin path; the admin variant leaves them out.
        intent.putExtra("circletype", list.circleType);
        intent.putExtra("circlename", list.circleName);
        list.startActivity(intent);
    }
}
