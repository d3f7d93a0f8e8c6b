/*
 * Opens the circle chat screen for one circle. It copies the circle's id, name, version, type and
 * user type into separate intent extras rather than passing the bean. After starting the activity
 * it stores the clicked position on the shared Circle_Main instance, as the board listener does.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.ui.circle.Circle_Chat;
import cn.beldano.um2.ui.circle.Circle_Main;

/**
 * 进入圈子聊天界面
 */
final class CircleEnterClickListener implements View.OnClickListener {
	final CircleMainAdapter owner;
	private final CircleBean bean;
	private final int position;

	CircleEnterClickListener(CircleMainAdapter owner,CircleBean bean, int position) {
		this.owner = owner;
		this.bean =bean;
		this.position=position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.context, Circle_Chat.class);// 界面跳转
		intent.putExtra("circleid", bean.getCircleId());
		intent.putExtra("circlename", bean.getCircleName());
		intent.putExtra("circleversion", bean.getVersion());
		intent.putExtra("circletype", bean.getCircleType());
		intent.putExtra("usertype", bean.getUserType());
		owner.context.startActivity(intent);
		Circle_Main.instance.selectedPos = position;
	}

}
