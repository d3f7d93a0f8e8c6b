/*
 * Opens the screen for a tapped row of the message list. In cursor mode the row is a CallRecord2,
 * and its flag picks the target: 0 opens MessageDetailActivity, noticeType opens EnterpriseNotice,
 * and any other flag opens Message_Request. In circle mode the row is a CircleBean and Circle_Chat
 * opens. A tap in cursor mode also clears a non-zero missed-message count.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.adapter.MessageListAdapter;
import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MessageDetailDao;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.circle.Circle_Chat;
import cn.beldano.um2.ui.enterprise.EnterpriseNotice;
import cn.beldano.um2.ui.message.Message_Request;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {

	private final MessageActivity activity;

	MessageItemClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {

		Intent intent;

		if (activity.useCursorMode) {
			CallRecord2 item = (CallRecord2) activity.cursorAdapter.items
					.get(position);
			// The zero is saved under missedMessageNum in the UM2config preferences before
			// MainActivity.instance.startTask is called.
			if (activity.app.missedMessageNum > 0) {
				activity.app.missedMessageNum = 0;
				SharedPreferences.Editor editor = activity.getSharedPreferences("UM2config", 0).edit();
				editor.putInt("missedMessageNum", activity.app.missedMessageNum);
				editor.commit();
				MainActivity.instance.startTask();
			}

			if (item.getFlag() == 0) {

				if (item.getUmid() > 0) {
					activity.dbHelper.open();
					activity.dbHelper.queryByNumber(item.getNumber());
					activity.dbHelper.close();

				}
				intent = new Intent(activity, MessageDetailActivity.class);
				intent.putExtra("number", item.getNumber());
				intent.putExtra("name", item.getName());
				// Extras are renamed on the way out: the record's duration is sent as status, and
				// its state is sent as umid.
				intent.putExtra("status", item.getDuration());
				intent.putExtra("umid", item.getState());
				// When the state, as text, differs from the number, the detail rows for that umid
				// are given the number as their address. For example, state 42 and number 555
				// differ, so the rows for umid 42 get address 555.
				if (!String.valueOf(item.getState()).equals(item.getNumber())) {
					MessageDetailDao mdd = new MessageDetailDao(activity.context);
					mdd.open();
					mdd.updateAddressByUmid(item.getNumber(), item.getState());
					mdd.close();
				} else {
					if (String.valueOf(item.getState()).equals(item.getNumber())) {
						// the conversation is keyed by umid only: look up the real number
						ChoiceSetting sd = ContactRegistry.getInstance().findByUmid(item.getState());
						if (sd != null) {
							String number = sd.getLabel();
							if (number != null && number.length() > 0) {
								DeviceProfile pro = activity.app.findContactByUmid(item.getState());
								if (pro != null)
									intent.putExtra("name", pro.getName());
								intent.putExtra("number", number);
								MessageDetailDao mdd = new MessageDetailDao(activity.context);
								mdd.open();
								mdd.updateAddressByUmid(number, item.getState());
								mdd.close();
							}
						}
					}
				}
			} else if (item.getFlag() == MessageListAdapter.noticeType) {
				Logger.info("TYPE_ENTERPRISE_NOTICE Item OnClick");
				intent = new Intent(activity.context,
						EnterpriseNotice.class);
			} else {
				// Request rows with a positive umid have unread marks for their flag cleared, and
				// Message_Request then receives that flag as type.
				if (item.getUmid() > 0) {
					activity.dbHelper.open();
					activity.dbHelper.clearUnreadByLogType(item.getFlag());
					activity.dbHelper.close();
				}
				intent = new Intent(activity, Message_Request.class);
				intent.putExtra("type", item.getFlag());
			}

		} else {
			CircleBean contact = (CircleBean) activity.listAdapter.items.get(position);
			// A null circle entry ends the tap without starting anything.
			if (contact == null)
				return;

			intent = new Intent(activity.context, Circle_Chat.class);
			intent.putExtra("circleid", contact.getCircleId());
			intent.putExtra("circlename", contact.getCircleName());
			intent.putExtra("circleversion", contact.getVersion());
			intent.putExtra("circletype", contact.getCircleType());
			intent.putExtra("usertype", contact.getUserType());
			// Circles of type 5 also get mode false.
			if (contact.getCircleType() == 5)
				intent.putExtra("mode", false);
		}

		activity.startActivity(intent);
	}

}
