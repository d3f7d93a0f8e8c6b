/*
 * When data loading times out, shows a retry toast and closes the member-admin screen, so the user
 * has to reopen it.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.TimeoutCallback;

final class AdminMemberTimeoutCallback implements TimeoutCallback
{
	final Circle_AdminMember owner;
	
	AdminMemberTimeoutCallback(Circle_AdminMember owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void onTimeout() 
	{
		ToastUtil.showShortToast(owner.context, "获取数据超时，请重试.");
	     owner.finish();
	}
}
