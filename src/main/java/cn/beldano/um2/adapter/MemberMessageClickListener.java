/*
 * Starts an in-app call to a circle member only when the app's network mode is 2; any other mode
 * shows a no-network toast. The member's sort value is passed both as number text and as the id,
 * with the code as the display text.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 圈子联系人呼叫按钮点击
 */
final class MemberMessageClickListener implements View.OnClickListener {
	final CircleListAdapter owner;

	private final InfoBean data;

	MemberMessageClickListener(CircleListAdapter o, InfoBean cmd) {
		owner = o;
		data = cmd;
	}

	@Override
	public final void onClick(View v) {
		if (MyApp.instance.networkMode != 2) {
			ToastUtil.showShortToast(owner.context,
					owner.context.getString(R.string.no_net_contect));
		} else {
			String callText = null;
			if (data.getCode() != null && data.getCode().length() > 0) {
				callText = data.getCode();
			} else {

				callText = data.getCode();
			}

			MyApp.instance.jumpToCall(owner.context,
					data.getSort() + "", callText, data.getSort(), 0);
		}
	}

}
