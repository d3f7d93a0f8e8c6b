/*
 * Retry click handler that puts the member board into mode 1, the same call the refresh button
 * makes.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

/**
 * 点击：切换到模式 1
 */
final class BoardRetryClickListener implements View.OnClickListener {
    final Circle_MemberBoard board;

    BoardRetryClickListener(Circle_MemberBoard board) {
        this.board = board;
    }

    @Override
    public final void onClick(View view) {
        board.setMode(1);
    }
}
