/*
 * Starts the shake animation on click only when the app's networkMode is 2; any other mode shows
 * the no-network message instead. Before animating, it passes the clicked view and false to
 * toggleKeyboard.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class NetCheckClickListener implements View.OnClickListener {
	final Circle_Shake shake;

	NetCheckClickListener(Circle_Shake circle_Shake) {
		this.shake = circle_Shake;
	}

	@Override
	public void onClick(View v) {
		if (shake.app.networkMode != 2) {
			ToastUtil.showShortToast(shake.context, shake.getString(R.string.no_net_contect));
		} else {
			this.shake.toggleKeyboard(v, false);
			shake.startShakeAnimation();
		}
	}
}
