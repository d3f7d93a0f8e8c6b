/*
 * Click handler that opens a mode-1 MemberFooterView titled for recommending a circle member,
 * wired to RecommendCallback.
 */
package cn.beldano.um2.ui.circle;

import android.view.View;

import cn.beldano.um2.ui.view.MemberFooterView;

/**
 * 推荐按钮点击：弹出推荐圈子成员对话框
 */
final class RecommendClickListener implements View.OnClickListener {
	final Circle_Member_List list;

	RecommendClickListener(Circle_Member_List list) {
		this.list = list;
	}

	@Override
	public final void onClick(View view) {
		// A new dialog replaces list.footerView on each click; its title and callback are set
		// before show().
		list.footerView = new MemberFooterView(list.context,
				1);
		RecommendCallback recommendCallback = new RecommendCallback(
				this);
		list.footerView.setTitle("推荐圈子成员");
		list.footerView.setCallback(recommendCallback);
		list.footerView.show();
	}
}
