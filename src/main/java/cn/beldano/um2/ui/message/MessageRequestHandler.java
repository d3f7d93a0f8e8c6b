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
		// arg1 picks the action, not what: 0 respond, 1 close, 2 notify, 3 no effect.
		switch (message.arg1) {
		case 0:
			boolean flag;
			if (!request.requestAdapter.declined) {
				flag = true;
			} else {
				flag = false;
			}
			Logger.info((new StringBuilder("Message_Request agreetag：")).append(
					flag ? 1 : 0).toString());
			// Uses the adapter's current index; the item must exist there.
			request.currentUser = (UserBean) request.requestAdapter.items
					.get(request.requestAdapter.currentIndex);
			request.sendResponse(request.context,
					request.currentUser.getUmid(), request.currentUser.getName(),
					flag ? 1 : 0, request.currentUser.getType());
			Message_Request.closeRequest(request);
			break;
		case 1:
			request.closeRequest(request);
			break;
		case 2:
			boolean flag1;
			if (!request.requestAdapter.declined) {
				flag1 = true;
			} else {
				flag1 = false;
			}
			request.currentUser = (UserBean) request.requestAdapter.items
					.get(request.requestAdapter.currentIndex);
			// Only type-2 users get a result and a close; other types leave the request open.
			if (request.currentUser != null
					&& request.currentUser.getType() == 2) {
				request.notifyResult(request.context,
						flag1 ? 1 : 0, request.currentUser.getTargetId());
				request.closeRequest(request);
			}
			break;
		case 3:
			// Computes values that are never used.
			int i = request.pageType;
			boolean flag2;
			if (request.pageType == 0) {
				flag2 = true;
			} else {
				flag2 = false;
			}
			break;
		}
		super.handleMessage(message);
	}
}
