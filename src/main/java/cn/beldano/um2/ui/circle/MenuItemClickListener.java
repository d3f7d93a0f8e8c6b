/*
 * Opens a tool screen from the main circle menu, passing the menu title and the tapped position as
 * the type extra.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final Circle_Main owner;

    MenuItemClickListener(Circle_Main main) {
        this.owner = main;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class<?> cls = null;
        String title = "";
        // Positions 0 and 2 open a screen only if checkNet passes; positions 1 and 2 both open
        // Circle_LBS and differ only in title and type, so position 2 sends type 2.
        switch (position) {
            case 0:
                if (!this.owner.checkNet()) {
                    break;
                }
                cls = Circle_Shake.class;
                title = "交换名片";
                break;
            case 1:
                cls = Circle_LBS.class;
                title = "可能认识";
                break;
            case 2:
                if (!this.owner.checkNet()) {
                    break;
                }
                cls = Circle_LBS.class;
                title = "附近的人";
                break;
            case 3:
                title = "搜索";
                cls = Circle_Search.class;
                break;
        }
        // A failed network check or a position above 3 leaves cls null, so nothing opens.
        if (cls != null) {
            Intent intent = new Intent(this.owner.context, cls);
            intent.putExtra("title", title);
            intent.putExtra("type", position);
            this.owner.startActivity(intent);
        }
    }
}
