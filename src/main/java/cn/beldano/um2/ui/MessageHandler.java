/*
 * Turns query replies and timeouts into the next step of a send, chosen by msg.what.
 * pendingAction, lookupAction and fromPersonalInfo, set by the click listeners before a query,
 * tell whether the reply belongs to a file send (1), a picture send (2), a name card or plain
 * text.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.data.ViewItem;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class MessageHandler extends Handler {
	final CreateMessageActivity_New1 activity;

    MessageHandler(CreateMessageActivity_New1 activity) {
        this.activity = activity;
    }

    /**
     * 处理主界面的消息
     */
    @Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1: // 非UM用户
			if (activity.fromPersonalInfo) {//来自单人名片按钮点击
				CreateMessageActivity_New1.sendNameCardSms(activity, "接收者为非UM用户");
				activity.finish();
			} else {
				// A file or picture send to a non-UM user is refused and both markers reset to -1.
				// A text message instead falls back to an SMS of senderNumber, the typed text, to
				// number.
				if (activity.pendingAction == 1 || activity.lookupAction == 1) {
					activity.pendingAction = -1;
					activity.lookupAction = -1;
					ToastUtil.showShortToast(activity.context, "接收者为非UM用户，不能发送文件");
				} else if (activity.pendingAction == 2 || activity.lookupAction == 2) {
					activity.pendingAction = -1;
					activity.lookupAction = -1;
					ToastUtil.showShortToast(activity.context, "接收者为非UM用户，不能发送图片");
				} else {
					ToastUtil.showShortToast(activity.context, "接收者为非UM用户，正在生成普通短信...");
					SmsUtils.sendSms(activity.context, activity.number, activity.senderNumber);
					activity.finish();
				}
			}
			break;
		case 2:
		case 3: // 查询超时
			// pendingAction 0, which the send button sets for a single-contact status query, sends
			// through dealAll with mode 2 on timeout.
			if (activity.pendingAction == 0) {
				CreateMessageActivity_New1.dealAll(activity, 2);
				activity.finish();
			} else if (activity.fromPersonalInfo) {//来自单人名片按钮点击
				CreateMessageActivity_New1.sendNameCardSms(activity, "");
				activity.finish();
			} else if (activity.pendingAction != 1 && activity.pendingAction != 2) {
				if (activity.lookupAction == 0 && !activity.fromPersonalInfo) {//单人文本信息
					ViewItem p = (ViewItem) activity.contacts.get(0);
					activity.app.sendMessage(p.getIndex(),
							activity.senderNumber,
							p.getSubtitle(),
							p.getTitle());
					CreateMessageActivity_New1.startMessageDetail(activity, p.getSubtitle(),
							p.getIndex(),
							p.getTitle());
				}
			} else {
				ToastUtil.showShortToast(activity.context, "查询UM超时");
			}
			// Both markers are reset after every timeout branch.
			activity.pendingAction = -1;
			activity.lookupAction = -1;
			Logger.info("服务器响应超时,请稍后重试=======>>>>>>>>>>>>>");
			break;
		case 4: // 所有接收者中包含非UM用户
			// With a picture pending, a mixed recipient list cancels the group picture. Otherwise
			// the text goes out as one SMS to the activity's number list.
			if (activity.pendingAction == 2) {
				activity.pendingAction = -1;
				ToastUtil.showShortToast(activity.context, "接收者中有非UM用户，不能群发图片");
			} else {
				ToastUtil.showShortToast(activity.context, "接收者中有非UM用户，正在生成普通短信...");
				String numberStrSection = activity.getNumberList();
				SmsUtils.sendSms(activity.context, numberStrSection, activity.senderNumber);
				activity.finish();
			}
			break;
		case 5: // 所有接收者全部为UM用户
			if (activity.pendingAction == 2) {
				activity.pendingAction = -1;
				CreateMessageActivity_New1.showPhotoMenu(activity);
			} else {
				CreateMessageActivity_New1.sendToAllUm(activity);
				activity.finish();
			}
			break;
		case 6: // 通讯好友名称列表过滤
			if (activity.contactAdapter != null) {
				// msg.obj carries the filter text. The message is ignored while no contact adapter
				// exists.
				String filterName = (String) msg.obj;
				activity.contactAdapter.filterContacts(filterName);
			}
			break;
		case 7: // 查询完毕发送图片
			activity.pendingAction = -1;
			CreateMessageActivity_New1.showPhotoMenu(activity);
			break;
		case 8: // 接收者离线
			CreateMessageActivity_New1.sendNameCardSms(activity, "接收者当前离线");
			activity.finish();
			break;
		default:
			break;
        }
    }
}
