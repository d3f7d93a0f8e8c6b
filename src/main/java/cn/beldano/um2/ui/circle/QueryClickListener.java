/*
 * Asks whether the phone number typed into singleEditText belongs to a UM user.
 */
package cn.beldano.um2.ui.circle;

import android.os.Message;
import android.view.View;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class QueryClickListener implements View.OnClickListener {
	final Circle_Shake shake;

	QueryClickListener(Circle_Shake circle_Shake) {
		this.shake = circle_Shake;
	}

	@Override
	public void onClick(View paramView) {
		Logger.verbose("send single");
		String str = this.shake.singleEditText.getText()
				.toString();
		// Kept in lastName so that ShakeHandler can name the number in the notice it shows for
		// case 4.
		shake.lastName = str;
		Logger.verbose("请求此人是否是UM用户...");
		if (StringUtils.isMobileNumber(str)) {
			shake.app.partUserStatus.queryPartUserStatus(str);
			Message localMessage = shake.handler.obtainMessage();
			localMessage.what = 6;
			// A message what 6 is posted after 6000 ms, and ShakeHandler shows the query-timeout
			// toast when it arrives.
			shake.handler.sendEmptyMessageDelayed(localMessage.what, 6000L);
			ToastUtil.showShortToast(shake.context, "正在查询um号...");
		} else {
			ToastUtil.showShortToast(shake.context, "手机号码不可为空");
		}
	}
}
