/*
 * Applies the result of loading circles to the main screen, keyed on arg1: 2 rebuilds or empties
 * the circle list, and 3 opens the chat screen for the circle id in arg2, titled with the saved
 * search text.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.CircleMainAdapter;

import java.util.ArrayList;

final class MainHandler extends Handler {
    final Circle_Main owner;

    MainHandler(Circle_Main circle_Main) {
        super();
        this.owner = circle_Main;
    }

    @Override
    public final void handleMessage(Message msg) {
        // This text is set for every message, including arg1 values that match neither case.
        this.owner.badge.setText("圈子数据加载成功!");
        switch (msg.arg1) {
            case 2:
                // With circles present the badge is hidden and the adapter is rebuilt,
                // scrolling back to the last opened circle.
                if (this.owner.circles.size() > 0) {
                    this.owner.badge.setVisibility(View.GONE);
                    this.owner.circleAdapter = new CircleMainAdapter(this.owner.context, this.owner.circles);
                    this.owner.circleList.setAdapter(this.owner.circleAdapter);
                    // selectedPos is set by the circle item click listener; a value of 0 is not
                    // restored, so the list then stays at its top.
                    if (this.owner.selectedPos > 0) {
                        this.owner.circleList.setSelection(this.owner.selectedPos);
                    }
                    break;
                }
                // With no circles, the existing adapter is emptied in place and the badge becomes
                // a blank, clickable badge with the new-circle background, wired to the owner's
                // menu click listener.
                this.owner.circleAdapter.items = new ArrayList();
                this.owner.circleAdapter.notifyDataSetChanged();
                this.owner.circleList.setVisibility(View.VISIBLE);
                this.owner.badge.setVisibility(View.VISIBLE);
                this.owner.badge.setText(" ");
                this.owner.badge.setBackgroundResource(R.drawable.x_bg_circle_new);
                this.owner.badge.setOnClickListener(this.owner.menuClickListener);
                break;
            case 3:
                Intent intent = new Intent(this.owner.context, Circle_Chat.class);
                intent.putExtra("circleid", msg.arg2);
                intent.putExtra("circleName", this.owner.searchText);
                this.owner.startActivity(intent);
                break;
        }
        super.handleMessage(msg);
    }
}
