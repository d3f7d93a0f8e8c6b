/*
 * Opens the detail page for a tapped search result. searchType decides both the item type and the
 * target: 0 treats items as CircleBean and opens Circle_Apply, 1 treats them as InfoBean and opens
 * Personal_Card.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.ui.Personal_Card;

/**
 * ListView 项目点击监听器：查看详情
 */
final class CircleResultItemClickListener implements AdapterView.OnItemClickListener {
    final Circle_Result result;

    CircleResultItemClickListener(Circle_Result result) {
        this.result = result;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        // Any other searchType value ignores the tap.
        if (result.searchType == 0) {
            Intent intent1 = new Intent(result.context,
                    Circle_Apply.class);
            // The cast must match searchType; an item of the other bean type would throw
            // ClassCastException.
            intent1.putExtra("circleBean", (CircleBean) result.resultAdapter.items
                    .get(i));
            result.startActivity(intent1);
        } else if (result.searchType == 1) {
            InfoBean infobean = (InfoBean) result.resultAdapter.items
                    .get(i);
            Intent intent = new Intent(result.context,
                    Personal_Card.class);
            intent.putExtra("data", infobean);
            // The Personal_Card.TAG extra is "search" for this entry point; the member list passes
            // "CircleMemberView" instead.
            intent.putExtra(Personal_Card.TAG, "search");
            result.startActivity(intent);
        }
    }
}
