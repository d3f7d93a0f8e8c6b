/*
 * Click handler that opens Cirlce_AddFromContact for the circle shown by a Circle_Member_List,
 * passing its id and version.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

/**
 * 列表数据添加成员按钮（isAdmin=true）
 */
final class AddFromContactAdminListener implements View.OnClickListener {
    final Circle_Member_List list;

    AddFromContactAdminListener(Circle_Member_List list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(list.context,
                Cirlce_AddFromContact.class);
        intent.putExtra("circleid", list.circleId);
        intent.putExtra("version", list.circleVersion);
        // The admin flag is fixed to true; the non-admin variant also sends the circle's type and
        // name.
        intent.putExtra("isAdmin", true);
        list.startActivity(intent);
    }
}
