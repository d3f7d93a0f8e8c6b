/*
 * Chooses how to call a circle member. A positive sort value goes through the app's own call
 * screen, unless it equals the current contact's index, in which case a toast refuses a self-call.
 * Otherwise, when a phone number exists, a toast is shown and the system dials that number.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 列表项的打电话图标点击事件监听
 */
final class MemberCallClickListener implements View.OnClickListener {
	final CircleMemberAdapter owner;

	private final InfoBean member;

	MemberCallClickListener(CircleMemberAdapter owner,InfoBean member) {
		this.owner = owner;
		this.member = member;
	}

	@Override
	public final void onClick(View v) {
		// With sort 0 or less and a null or empty number, the click does nothing.
		if (member.getSort() > 0) {
			if (member.getSort() == ContactRegistry.getInstance()
					.getCurrentContact().getIndex()) {
				ToastUtil.showShortToast(owner.context, "不能给自己拨打电话");
			} else {
				MyApp.instance.jumpToCall(owner.context, member.getUrl(),
						member.getCode(), member.getSort(),
						0);
			}
		} else if (member.getUrl() != null && member.getUrl().length() > 0) {
			ToastUtil.showShortToast(owner.context, owner.context.getString(R.string.not_umumer_convert_to_common));
			// ACTION_CALL dials straight away and needs the call permission; without it
			// startActivity throws a SecurityException.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ member.getUrl()));
			owner.context.startActivity(intent);
		}

	}

}
