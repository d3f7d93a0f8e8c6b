/*
 * Starts a card exchange with the single user shown after a shake.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

final class ExchangeCardClickListener implements View.OnClickListener {
	final Circle_Shake shake;

	ExchangeCardClickListener(Circle_Shake circle_Shake) {
		this.shake = circle_Shake;
	}

	@Override
	public void onClick(View paramView) {
		Logger.verbose("Single user exchange info card...");
		// shakeCount holds that user's id, set by ShakeHandler when exactly one user is found;
		// zero or a negative value means there is no usable id, so a failure toast is shown
		// instead.
		if (this.shake.shakeCount > 0) {
			Logger.debug("发起名片交换..." + this.shake.shakeCount);
			this.shake.sendCardApply(this.shake.shakeCount);
		} else {
			ToastUtil.showShortToast(this.shake.context,
					"获取该用户UMID失败");
		}
	}
}
