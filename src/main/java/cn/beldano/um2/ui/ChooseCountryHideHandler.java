/*
 * Handler that hides the country screen's overlay text whenever any message arrives; it ignores
 * the message's what and arg fields, so only the posting delay matters.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 
  * 功能描述：1、隐藏提示文字的处理器
 */
final class ChooseCountryHideHandler extends Handler {
	final ChooseCountryActivity activity;

	ChooseCountryHideHandler(ChooseCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.overlayText.setVisibility(View.INVISIBLE);
		super.handleMessage(msg);
	}
}
