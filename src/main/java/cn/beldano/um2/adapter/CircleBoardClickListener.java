/*
 * Opens the board screen for one circle, passing its bean as the "circleBean" extra, then records
 * the clicked row position on the shared main circle screen.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.ui.circle.Circle_Board_New;
import cn.beldano.um2.ui.circle.Circle_Main;

/**
 * 进入圈子版面
 */
final class CircleBoardClickListener implements View.OnClickListener {
	final CircleMainAdapter owner;
	private final CircleBean bean;
	private final int position;

	CircleBoardClickListener(CircleMainAdapter owner,CircleBean bean, int position) {
		this.owner = owner;
		this.bean =bean;
		this.position=position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.context, Circle_Board_New.class);
		intent.putExtra("circleBean", bean);
		owner.context.startActivity(intent);
		// This writes to the static Circle_Main instance, so that screen must exist when the click
		// happens.
		Circle_Main.instance.selectedPos = position;
	}
}
