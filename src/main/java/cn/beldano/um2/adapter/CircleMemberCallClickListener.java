/*
 * Handles a tap on a circle member's call button: when the member's getSort equals the current
 * contact's index it shows a toast refusing the call, and otherwise it passes the member's url,
 * code and getSort to MyApp.jumpToCall with a final 0.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.toolKits.ToastUtil;

final class CircleMemberCallClickListener
		implements View.OnClickListener {
	final CircleMemberAdapter2 adapter;
	private final InfoBean member;

	CircleMemberCallClickListener(
			CircleMemberAdapter2 adapter, InfoBean member) {
		this.adapter = adapter;
		this.member = member;
	}

	public final void onClick(View v) {
		
		if(member.getSort()==ContactRegistry.getInstance().getCurrentContact().getIndex())
			ToastUtil.showShortToast(adapter.context, "不能给自己拨打电话");else
			
			MyApp.instance.jumpToCall(adapter.context, member.getUrl(), member.getCode(),member.getSort(), 0);
	}
}
