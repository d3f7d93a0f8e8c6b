/*
 * Click handler that loads the list's circle from the local CircleDao and, if it is found, opens
 * Circle_Board_New with that record.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 点击打开 Circle_Board_New 页面
 */
final class CircleBoardOpenListener implements View.OnClickListener {
	final Circle_Member_List list;

	CircleBoardOpenListener(Circle_Member_List list) {
		this.list = list;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(list.context,
				Circle_Board_New.class);
		CircleDao circleDao = new CircleDao(list.context);
		// The DAO is opened just for this query and closed before any navigation.
		circleDao.open();
		CircleBean bean = circleDao
				.queryCircle(list.circleId);
		circleDao.close();
		// A null bean means no stored circle for this id; an empty-data toast is shown and nothing
		// is opened.
		if (bean != null) {
			intent.putExtra("circleBean", bean);
			list.startActivity(intent);
		} else {
			ToastUtil.showShortToast(list.context, "数据为空");
		}
	}
}
