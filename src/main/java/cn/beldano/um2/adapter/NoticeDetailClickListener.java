/*
 * Opens the notice detail screen for a sent notice, passing the notice's text id as the "id"
 * extra.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;
import cn.beldano.um2.ui.enterprise.EnterpriseNoticeDetail;

final class NoticeDetailClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		Intent it = new Intent(adapter.context,
				EnterpriseNoticeDetail.class);
		// Only the id is passed, so the detail screen has to load the notice content itself.
		it.putExtra("id", notice.getTextId());
		adapter.context.startActivity(it);
	}

	NoticeDetailClickListener(NoticeListAdapter noticeadapter, ENoticeMsgBean enoticemsg) {
		super();
		adapter = noticeadapter;
		notice = enoticemsg;
	}

	final NoticeListAdapter adapter;
	private final ENoticeMsgBean notice;
}
