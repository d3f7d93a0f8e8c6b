/*
 * Opens the circle board screen for one circle row. The tapped CircleBean goes along as an extra,
 * and a flag decides whether a mode extra is added.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.ui.circle.Circle_Board_New;

final class CircleBoardClickListener2 implements View.OnClickListener {
    private final CircleBean bean;
    private final boolean isTemporary;
    final CircleRequestAdapter adapter;

    CircleBoardClickListener2(CircleRequestAdapter circleRequestAdapter, CircleBean bean, boolean isTemporary) {
        this.adapter = circleRequestAdapter;
        this.bean = bean;
        this.isTemporary = isTemporary;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, Circle_Board_New.class);
        intent.putExtra("circleBean", this.bean);
        // The adapter passes true for address-book entries (big type 1). Other entries send no
        // mode extra at all, so the board sees it as absent, not as true.
        if (this.isTemporary) {
            intent.putExtra("mode", false);
        }
        this.adapter.context.startActivity(intent);
    }
}
