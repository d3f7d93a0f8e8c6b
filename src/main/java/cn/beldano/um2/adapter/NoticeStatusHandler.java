/*
 * On message 0, replaces the adapter's notices with the status records matching its textId and the
 * current orgId, then redraws; other messages are ignored. Enterprise info must be loaded.
 */
package cn.beldano.um2.adapter;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.notice.ENoticeStatusBean;

final class NoticeStatusHandler extends Handler {
	
	final NoticeStatusAdapter adapter;
	
	NoticeStatusHandler(NoticeStatusAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 0:
			adapter.notices = MyApp.database.findAllByWhere(ENoticeStatusBean.class,
					"textId=="+ adapter.textId + " and orgId=="+ MyApp.instance.enterpriseInfo.getOrgId() +"");
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
