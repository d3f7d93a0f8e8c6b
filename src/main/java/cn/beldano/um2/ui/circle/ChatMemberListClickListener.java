/*
 * In circle mode, opens Circle_Member_List with the chat's circle id, name, type, version and user
 * type. Otherwise, for a positive circle id, it loads the circle from circleInfoDao and opens
 * Circle_Board_New with mode false, or shows a toast that the data is empty.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.toolKits.ToastUtil;

final class ChatMemberListClickListener implements View.OnClickListener {
	final Circle_Chat chat;

	ChatMemberListClickListener(Circle_Chat chat) {
		this.chat = chat;
	}

	public final void onClick(View v) {
		if (this.chat.isCircleMode) {
			Intent intent = new Intent(this.chat.context, Circle_Member_List.class);
			intent.putExtra("circleid", this.chat.circleId);
			intent.putExtra("circlename", this.chat.circleName);
			intent.putExtra("circletype", this.chat.circleType);
			intent.putExtra("circleversion", this.chat.circleVersion);
			intent.putExtra("usertype", this.chat.userType);
			intent.putExtra("type", false);
			this.chat.startActivity(intent);
		} else if (this.chat.circleId > 0) {
			Intent intent = new Intent(this.chat.context, Circle_Board_New.class);
			this.chat.circleInfoDao.open();
			// The DAO is closed before the null check, so a missing row still releases it.
			CircleBean bean = this.chat.circleInfoDao.queryCircle(this.chat.circleId);
			this.chat.circleInfoDao.close();
			if (bean != null) {
				intent.putExtra("circleBean", bean);
				intent.putExtra("mode", false);
				this.chat.startActivity(intent);
			} else {
				ToastUtil.showShortToast(this.chat.context, "数据为空");
			}
		}
	}
}
