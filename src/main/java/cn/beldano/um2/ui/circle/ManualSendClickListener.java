/*
 * Switches the shake screen to panel 2 for sending a card by hand, and slides the result drawer
 * shut if it is open.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

import cn.beldano.um2.toolKits.Logger;

final class ManualSendClickListener implements View.OnClickListener {
	final Circle_Shake shake;

	ManualSendClickListener(Circle_Shake circle_Shake) {
		this.shake = circle_Shake;
	}

	@Override
	public void onClick(View paramView) {
		Logger.info("->点了手动发送名片");
		shake.showPanel(2);
		if (this.shake.slidingDrawer.isOpened()) {
			this.shake.slidingDrawer.animateClose();
		}
	}
}
