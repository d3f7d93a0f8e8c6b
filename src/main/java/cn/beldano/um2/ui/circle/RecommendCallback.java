/*
 * Recommendation dialog callback that sends an apply message for the list's circle, with the
 * contact's name, phone and content.
 */
package cn.beldano.um2.ui.circle;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.view.ContactInput;
import cn.beldano.um2.ui.view.DialogCallback;

/**
 * 推荐回调：网络可用时发送推荐请求
 */
final class RecommendCallback implements DialogCallback {
	final RecommendClickListener owner;

	RecommendCallback(RecommendClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onCallBack(ContactInput contact) {
		// Only networkMode 2 counts as connected; any other value just shows the no-connection
		// toast.
		if (owner.list.app.networkMode != 2) {
			ToastUtil.showShortToast(owner.list.context,
					owner.list
							.getString(R.string.no_net_contect));
		} else {
			// A null contact is dropped without sending anything.
			if (contact!=null) {
				Circle_Member_List.sendApplyMessage(owner.list, owner.list.circleId,
						contact.getName(), contact.getPhone(), contact.getContent());
			}
		}
	}
}
