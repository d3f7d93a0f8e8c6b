/*
 * Sends an SMS invitation to a member, with text naming the current user, the circle from the
 * owning adapter, and a download address built from string resources.
 */
package cn.beldano.um2.adapter;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.toolKits.SmsUtils;

/**
 * 邀请按钮点击：发短信邀请加入圈子
 */
final class InviteClickListener implements View.OnClickListener {
	final CircleMemberAdapter owner;

	private final InfoBean member;

	InviteClickListener(CircleMemberAdapter owner,InfoBean bean) {
		this.owner = owner;
		member=bean;
	}

	@Override
	public final void onClick(View v) {
		String info = MyApp.instance.name + "邀请您加入[" + owner.circleName + "]圈子，下载"
				+ owner.context.getString(R.string.app_name) + "安装加入http://"
				+ owner.context.getString(R.string.umcall_url) + "/dl";

		// getUrl is used as the phone number, the same field the call listener dials.
		SmsUtils.sendSms(owner.context, member.getUrl(),
				info);
	}

}
