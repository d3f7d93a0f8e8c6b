/*
 * Confirm handler for deleting a circle conversation. It looks up the circle by the item's state
 * value. Unless the circle is missing or of type 5, it deletes that circle's chat rows and asks
 * the activity's handler to reload the list.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.toolKits.Logger;

final class DeleteCircleDialogListener implements DialogInterface.OnClickListener {
	private final CallRecord2 item;
	final MessageActivity_Ver3 activity;

	DeleteCircleDialogListener(MessageActivity_Ver3 activity,
			CallRecord2 item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		CircleDao circleDao = new CircleDao(activity.context);
		circleDao.open();
		CircleBean circle = circleDao.queryCircle(item.getState());
		// The DAO is closed right after the query, before any check, so the early return below
		// leaves it closed.
		circleDao.close();

		if (circle == null) {
			return;
		}
		
		Logger.info("getCircletype=" + circle.getCircleType());

		if (circle.getCircleType() != 5) {
			Logger.info("circle id:" + item.getState());
			activity.circleChatDb.open();
			activity.circleChatDb.deleteByCircle(item.getState());
			activity.circleChatDb.close();

			// In MessageActivityHandler, what 3 clears messageList and reloads the messages.
			activity.handler.obtainMessage(3).sendToTarget();
		}
	}
}
