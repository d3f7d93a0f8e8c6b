/*
 * Chat button handler: when typeFlag is set, it opens Circle_Chat with the circle's id, name,
 * version and type and the user type.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

/**
 * 聊天按钮点击：跳转到 Circle_Chat 页面
 */
final class MemberListChatListener implements View.OnClickListener {
	final Circle_Member_List list;

	MemberListChatListener(Circle_Member_List list) {
		this.list = list;
	}

	@Override
	public final void onClick(View view) {
		if (list.typeFlag) {
			Intent intent = new Intent(list.context,
					Circle_Chat.class);
			intent.putExtra("circleid", list.circleId);
			intent.putExtra("circlename", list.circleName);
			intent.putExtra("circleversion", list.circleVersion);
			intent.putExtra("circletype", list.circleType);
			intent.putExtra("usertype", list.userType);
			list.startActivity(intent);
		}
		// finish runs even when typeFlag is false, so in that case the button only closes the
		// list.
		list.finish();
	}
}
