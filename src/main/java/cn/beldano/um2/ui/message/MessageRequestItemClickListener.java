/*
 * Opens the personal card screen for a tapped row, but only when requestType is 2; taps under
 * other request types are ignored.
 */
package cn.beldano.um2.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.ui.Personal_Card;

final class MessageRequestItemClickListener implements
		AdapterView.OnItemClickListener {
	final Message_Request request;

	MessageRequestItemClickListener(Message_Request tp) {
		request = tp;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		if (request.requestType == 2) {
			// 进入好友详细资料
			UserBean infor = (UserBean) request.messageRequestAdapter.records
					.get(i);
			Intent intent = new Intent(request.context, Personal_Card.class);
			// Personal_Card gets its TAG extra set to "infoswpae" and the UserBean under "data".
			intent.putExtra(Personal_Card.TAG, "infoswpae");
			intent.putExtra("data", infor);
			request.startActivity(intent);
		}
	}
}
