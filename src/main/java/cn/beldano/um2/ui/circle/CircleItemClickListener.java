/*
 * Opens the member list for the tapped circle, passing its id, name, version, circle type and user
 * type as intent extras, and records the circle's name and list position on the main screen.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.store.CircleBean;

final class CircleItemClickListener implements AdapterView.OnItemClickListener {
    final Circle_Main owner;

    CircleItemClickListener(Circle_Main main) {
        this.owner = main;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int pos, long id) {
        // Position 0 opens nothing; other positions are shifted down by one, so tapping row 3
        // reads adapter item 2.
        if (pos != 0) {
            CircleBean circle = (CircleBean) this.owner.circleAdapter.items.get(pos - 1);
            this.owner.searchText = circle.getCircleName();
            // MainHandler reads this value to scroll back to the same circle when it rebuilds the
            // list.
            this.owner.selectedPos = pos - 1;
            Intent intent = new Intent(this.owner.context, Circle_Member_List.class);
            intent.putExtra("circleid", circle.getCircleId());
            intent.putExtra("circlename", circle.getCircleName());
            intent.putExtra("circleversion", circle.getVersion());
            intent.putExtra("circletype", circle.getCircleType());
            intent.putExtra("usertype", circle.getUserType());
            this.owner.startActivity(intent);
        }
    }
}
