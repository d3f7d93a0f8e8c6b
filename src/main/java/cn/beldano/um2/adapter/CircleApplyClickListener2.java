/*
 * Handles accepting a pending request row. It marks the row as selected and sends a card reply
 * through the app's personal card service. It then sets that user's request type to 1, both in
 * stored messages and in the adapter's in-memory records, before redrawing.
 */
package cn.beldano.um2.adapter;

import android.content.Context;
import android.view.View;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.file.ApplyMessageDao;
import cn.beldano.um2.data.store.UserBean;

final class CircleApplyClickListener2 implements View.OnClickListener {
	final MessageRequestAdapter adapter;
	private final UserBean item;
	private final int position;
	CircleApplyClickListener2(MessageRequestAdapter adapter, int position, UserBean item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}
	// 数据库中该用户的请求改为已处理的类型
	static void clearStatus(Context context, int umid, int type) {
		ApplyMessageDao dao = new ApplyMessageDao(context);
		dao.open();
		dao.updateTypeByUmid(type, umid);
		dao.close();
	}

	// 列表中该用户待处理(类型2)的请求同样改为该类型
	static void updateClearDate(MessageRequestAdapter adapter, int umid, int type) {
		for (int i = 0; i < adapter.records.size(); i++) {
			UserBean record = (UserBean) adapter.records.get(i);
			// Gender is used here as the request type. Only records still at 2 change, so handled
			// ones keep their value, and every record with a matching umid is updated.
			if (record.getUmid() == umid && record.getGender() == 2)
				record.setGender(type);
		}
	}

	public final void onClick(View view) {
		adapter.selectedPosition = position;
		MyApp.instance.personalCard.sendPersonalCard(item.getUmid(),2,item.getRank(),"","",1);
		System.out.println("Applycircleid"+item.getAge());
		// Both the database and the in-memory list are changed, so a later reload shows the same
		// state as this redraw.
		clearStatus(adapter.context, item.getUmid(), 1);
		updateClearDate(adapter, item.getUmid(), 1);
		adapter.notifyDataSetChanged();
		}
	}
