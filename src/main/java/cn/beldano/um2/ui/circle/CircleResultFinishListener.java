/*
 * Back button handler that closes the Circle_Result search-results screen by calling finish().
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

/**
 * 返回按钮
 */
final class CircleResultFinishListener implements View.OnClickListener {
    final Circle_Result result;

    CircleResultFinishListener(Circle_Result result) {
        this.result = result;
    }

    @Override
    public final void onClick(View view) {
        result.finish();
    }
}
