/*
 * Opens the personal card screen for a tapped LBS result, tagged with "lbs", and passes the search
 * type plus the tapped item as the data extra.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.store.CircleInfoItem;
import cn.beldano.um2.data.store.CircleMember;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.Personal_Card;

final class LbsItemClickListener implements AdapterView.OnItemClickListener {
    final Circle_LBS owner;

    LbsItemClickListener(Circle_LBS circle_LBS) {
        this.owner = circle_LBS;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int pos, long id) {
        // Taps are ignored until an adapter exists and holds at least one item.
        if (this.owner.adapter != null && this.owner.adapter.items.size() > 0) {
            Logger.error(">>>>>>list put type=" + this.owner.searchType);
            Intent intent = new Intent(this.owner.context, Personal_Card.class);
            intent.putExtra(Personal_Card.TAG, "lbs");
            intent.putExtra("type", this.owner.searchType);
            // For search type 2 the list holds CircleInfoItem objects and for any other type it
            // holds CircleMember objects, so the cast must follow the type that filled the list.
            if (this.owner.searchType == 2) {
                intent.putExtra("data", (CircleInfoItem) this.owner.adapter.items.get(pos));
            } else {
                intent.putExtra("data", (CircleMember) this.owner.adapter.items.get(pos));
            }
            this.owner.startActivity(intent);
        }
    }
}
