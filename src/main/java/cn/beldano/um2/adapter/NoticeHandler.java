package cn.beldano.um2.adapter;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.notice.ENoticeMsgBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reloads notices for the current org, marks each one read in the database, and rebuilds the
 * header flags.
 */
final class NoticeHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			List list = adapter.db.findAllByWhere(
					ENoticeMsgBean.class,
					"orgId==" + MyApp.instance.enterpriseInfo.getOrgId());
			adapter.notices = new ArrayList();
			adapter.headerFlags.clear();
			ENoticeMsgBean enotice;
			// addNotice runs in the update clause, after the read flag is handled for each notice,
			// and before the notice joins the list, so it compares with the one before it.
			for (Iterator iterator = list.iterator(); iterator
					.hasNext(); adapter.addNotice(enotice), adapter.notices.add(enotice)) {
				enotice = (ENoticeMsgBean) iterator.next();
				if (enotice.getUnRead()) {
					enotice.setUnRead(false);
					adapter.db.update(enotice);
				}
			}

			adapter.notifyDataSetChanged();
			break;
		}
	}

	NoticeHandler(NoticeListAdapter noticeadapter) {
		super();
		adapter = noticeadapter;
	}

	final NoticeListAdapter adapter;
}
