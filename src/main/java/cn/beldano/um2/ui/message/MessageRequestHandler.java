/*
 * Reacts to list events for the request screen, dispatching on arg1 rather than what. Codes 0 and
 * 2 copy the UserBean at the adapter's pendingPosition into request.userBean; codes 0 and 1 always
 * reload the list, and code 2 reloads only under the gender check below. With no
 * circleMessageAdapter, codes 0 and 2 just reload.
 */
package cn.beldano.um2.ui.message;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.data.store.UserBean;
import cn.beldano.um2.toolKits.Logger;

final class MessageRequestHandler extends Handler {
	final Message_Request request;

	MessageRequestHandler(Message_Request msgrequest) {
		this.request = msgrequest;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.arg1) {
		case 0:
			if (request.circleMessageAdapter == null) {
				Message_Request.reloadList(request);
				break;
			}
			boolean flag;
			// pendingAccept is read here only for the log line, printed as 1 or 0.
			if (request.circleMessageAdapter.pendingAccept) {
				flag = true;
			} else {
				flag = false;
			}
			Logger.info((new StringBuilder("Message_Request agreetag：")).append(
					flag ? 1 : 0).toString());
			// pendingPosition must be a valid index in items, or get throws.
			request.userBean = (UserBean) request.circleMessageAdapter.items
					.get(request.circleMessageAdapter.pendingPosition);
			Message_Request.reloadList(request);
			break;
		case 1:
			Message_Request.reloadList(request);
			break;
		case 2:
			if (request.circleMessageAdapter == null) {
				Message_Request.reloadList(request);
				break;
			}
			boolean flag1;
			if (request.circleMessageAdapter.pendingAccept) {
				flag1 = true;
			} else {
				flag1 = false;
			}
			request.userBean = (UserBean) request.circleMessageAdapter.items
					.get(request.circleMessageAdapter.pendingPosition);
			// Only type-2 users reload the list; other types leave it as it is.
			if (request.userBean != null
					&& request.userBean.getGender() == 2) {
				Message_Request.reloadList(request);
			}
			break;
		case 3:
			int i = request.requestType;
			boolean flag2;
			if (request.requestType == 0) {
				flag2 = true;
			} else {
				flag2 = false;
			}
			break;
		}
		// Values of arg1 outside 0 to 3 go straight to the base handler.
		super.handleMessage(message);
	}
}
