package cn.beldano.um2.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.ui.circle.Circle_Chat;
import cn.beldano.um2.ui.enterprise.EnterpriseNotice;
import cn.beldano.um2.ui.message.Message_Request;

/**
 * Opens the screen for a tapped session, chosen by the record's flag.
 */
final class MessageItemClickListener2 implements AdapterView.OnItemClickListener {
	final MessageActivity_Ver3 activity;

	MessageItemClickListener2(MessageActivity_Ver3 activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// Tapping any item clears the missed-message count, persists the zero and restarts the
		// main task. This happens only when the count was positive.
		int x = activity.app.missedMessageNum;
		if (x > 0) {
			activity.app.missedMessageNum = 0;
			SharedPreferences.Editor editor = activity.getSharedPreferences("UM2config", 0).edit();
			editor.putInt("missedMessageNum", activity.app.missedMessageNum);
			editor.commit();
			MainActivity.instance.startTask();
		}
		CallRecord2 record = (CallRecord2) activity.displayList.get(position);
		Intent intent = new Intent();
		// Flags -1 and 0 open the chat detail, 1 and 2 open requests, 3 and 4 open circle chat and
		// 5 opens enterprise notices. Any other flag starts an intent that has no target class.
		switch (record.getFlag()) {
			default:
				break;

			case -1:
			case 0:
				intent.setClass(activity.context,
				                           MessageDetailActivity.class);
				intent.putExtra("number", record.getNumber());
				intent.putExtra("name", record.getName());
				intent.putExtra("status", record.getDuration());
				// The "status" and "umid" extras carry the record's duration and state values.
				intent.putExtra("umid", record.getState());
				activity.saveMessageText(record.getNumber());
				activity.saveSessionName(record.getState(), record.getNumber());
				break;

			case 1:
			case 2:
				// Read marks are only written for records with a positive umid.
				if (record.getUmid() > 0) {
					activity.messageDb.open();
					activity.messageDb.clearUnreadByLogType(record.getFlag());
					activity.messageDb.close();
				}
				intent.setClass(activity.context ,Message_Request.class);
				intent.putExtra("type", record.getFlag());
				break;

			case 3:
			case 4:
				CircleDao circleDao = new CircleDao(activity.context);
				circleDao.open();
				CircleBean circle = circleDao.queryCircle(record.getState());
				circleDao.close();
				// When the circle is missing, no class is set but the intent is still started
				// below.
				if (circle != null) {
					intent.setClass(activity.context ,Circle_Chat.class);
					intent.putExtra("circleid", circle.getCircleId());
					intent.putExtra("circlename",
							circle.getCircleName());
					intent.putExtra("circleversion",
							circle.getVersion());
					intent.putExtra("circletype",
							circle.getCircleType());
					intent.putExtra("usertype",
							circle.getUserType());
					// Circle type 5 also passes mode=false.
					if (circle.getCircleType() == 5)
						intent.putExtra("mode", false);
				}
				break;

			case 5:
				intent.setClass(activity.context ,EnterpriseNotice.class);
				break;
		}
		activity.startActivity(intent);
	}
}
