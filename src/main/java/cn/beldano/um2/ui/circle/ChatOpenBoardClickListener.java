/*
 * For a positive circle id, reads the circle through a new CircleDao and opens Circle_Board_New
 * with it, or shows a toast that the data is empty. Ids of zero or less are ignored.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.toolKits.ToastUtil;

final class ChatOpenBoardClickListener implements View.OnClickListener {
	final Circle_Chat chat;

	ChatOpenBoardClickListener(Circle_Chat chat) {
		this.chat = chat;
	}

	public final void onClick(View v) {
		if (chat.circleId > 0) {
			Intent intent = new Intent(this.chat.context, Circle_Board_New.class);
			CircleDao dc = new CircleDao(
					this.chat.context);
			dc.open();
			CircleBean bean = dc.queryCircle(this.chat.circleId);
			dc.close();
			if (bean != null) {
				intent.putExtra("circleBean", bean);
				// Unlike the member-list path, no mode extra is set here.
				this.chat.startActivity(intent);
			} else {
				ToastUtil.showShortToast(
						this.chat.context, "数据为空");
			}
		}
	}
}
