/*
 * Handles a pick in the new-circle type popup: it closes the popup and opens the circle naming
 * screen with isnew set, the chosen label and a one-based type index.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CircleTypeItemClickListener implements AdapterView.OnItemClickListener {
    final Circle_Main owner;

    CircleTypeItemClickListener(Circle_Main main) {
        this.owner = main;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        this.owner.addCTagPopup.dismiss();
        String type = parent.getAdapter().getItem(position).toString();
        int index = 0;
        // Positions 0 to 3 map to indexes 1 to 4, so the third entry gives 3; any other position
        // leaves index at 0.
        switch (position) {
            case 0:
                index = 1;
                break;
            case 1:
                index = 2;
                break;
            case 2:
                index = 3;
                break;
            case 3:
                index = 4;
                break;
        }
        Intent intent = new Intent(this.owner.context, Circle_Name.class);
        intent.putExtra("isnew", true);
        intent.putExtra("type", type);
        intent.putExtra("index", index);
        this.owner.startActivity(intent);
    }
}
