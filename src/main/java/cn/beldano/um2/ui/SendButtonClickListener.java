/*
 * Sends the typed message when the send button is pressed. It checks for contacts and text, joins
 * the recipient numbers into pendingSuffix and offers a plain SMS when offline. It then picks a
 * path by contact count and UM id: a direct UM send, a plain SMS, or a server query that
 * MessageHandler finishes on reply or timeout. waitingForReply records whether such a query is
 * outstanding; when it is 0 the activity closes at once.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ViewItem;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.protocol.PartUserStatusProtocol;
import cn.beldano.um2.protocol.UserByTelProtocol;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.Iterator;
import java.util.List;

final class SendButtonClickListener implements View.OnClickListener {
	final CreateMessageActivity_New1 activity;

	SendButtonClickListener(CreateMessageActivity_New1 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		// unResolvedCount1 counts every contact and inputText counts those with a positive index,
		// so equal counts mean all recipients are UM users. For example, three contacts with two
		// known ids give 3 and 2.
		int unResolvedCount1 = 0;
		int inputText = 0;
		// Clearing fromPersonalInfo makes MessageHandler treat replies as a text send.
		// senderNumber holds the typed text, not a number.
		activity.fromPersonalInfo = false;
		activity.senderNumber = activity.panel.messageEdit.getText()
				.toString();
		int waitingForReply;
		if (activity.contacts.size() == 0) {
			// 若未选取联系人
			ToastUtil.showShortToast(activity.context, activity.getString(R.string.choose_contant));
		} else // 已选取联系人
		if (activity.senderNumber.length() != 0) {
			// 统计联系人数目并拼接号码
			ViewItem p;
			activity.pendingSuffix = "";
			for (Iterator<ViewItem> iterator = ((List<ViewItem>) activity.contacts)
					.iterator(); iterator.hasNext(); ) {
				p = (ViewItem) iterator.next();
				++unResolvedCount1;
				if (p.getIndex() > 0) {
					inputText++;
				}
				// pendingSuffix is emptied before the loop and appended to here; for two contacts
				// it becomes "a;b;".
				activity.pendingSuffix = activity.pendingSuffix
						+ p.getSubtitle() + ";";
			}
			// 判断网络是否已连接
			if (activity.app.networkMode != 2) {
				// networkMode other than 2 takes the offline path. With a number set, a dialog
				// offers sending to pendingSuffix as SMS; otherwise a no-network toast shows. Both
				// return without finishing.
				if ((activity.number != null)
						&& (activity.number.length() > 0)) {
					// 弹出发送短信的对话框
					new AlertDialog.Builder(activity.context)
							.setTitle(R.string.prompt)
							.setMessage("当前网络离线，点击发送普通短信")
							.setPositiveButton(R.string.send_sms,
									new SendSmsDialogClickListener(this))
							.setNegativeButton(R.string.cancel, null)
							.show();
					return;
				}
				activity.app.showNoNetToast(activity.context);
				return;
			}

			// 网络已连接情况下发送消息
			Logger.info("send list: " + activity.pendingSuffix);
			if (activity.contacts.size() == 1) {
				p = (ViewItem) activity.contacts.get(0);
				// A single contact with a nonzero index is sent directly, unless its number is a
				// short UM account number equal to the umid. That case is looked up first with
				// lookupAction 0.
				if (p.getIndex() != 0) {
					Logger.info("p.send number:" + activity.number
							+ "==umid:" + activity.umid);
					// The fields are copied from the contact only when number is unset, so an
					// existing number and umid are kept.
					if (activity.number == null
							|| activity.number.equals("")) {
						activity.number = p.getSubtitle();
						activity.umid = p.getIndex();
						activity.contactName = p.getTitle();
					}
					// 号码与umid相同时按UM号查询
					if ((activity.number.length() < 11
									&& (String.valueOf(activity.umid))
											.equals(activity.number))) {
						// UM账号查询
						UserByTelProtocol protocol = activity.app.userByTel;
						UserByTelProtocol.sendUserQuery(activity.umid);
						CreateMessageActivity_New1.postDelayedState(activity, 2);
						activity.lookupAction = 0;
						waitingForReply = 1;
					} else // 给手机号码发送消息
					{
						activity.app.sendMessage(p.getIndex(),
								activity.senderNumber, p
										.getSubtitle(), p.getTitle());
						CreateMessageActivity_New1.startMessageDetail(activity, p.getSubtitle(),
								p.getIndex(), p.getTitle());
						waitingForReply = 0;
					}
				} else // 判断联系人umid=0
				{
					// For index 0, the app's stored profile for this number supplies a umid from
					// the first non-null slot among A, B and C. If slot A exists with index 0, B
					// and C are not tried and umid stays 0.
					DeviceProfile userPoor = activity.app.findContactByNumber(p
							.getSubtitle());
					if (userPoor != null) {
						// 若Um号为0，依次从联系人的号码中取Um号
						if ((activity.umid == 0)
								&& (userPoor.getSlotA() != null)) {
							activity.umid = userPoor.getSlotA()
									.getIndex();
						} else if ((activity.umid == 0)
								&& (userPoor.getSlotB() != null)) {
							activity.umid = userPoor.getSlotB()
									.getIndex();
						} else if ((activity.umid == 0)
								&& (userPoor.getSlotC() != null)) {
							activity.umid = userPoor.getSlotC()
									.getIndex();
						}
						// 判断UM号是否大于0，即是否为UM用户
						if (activity.umid == 0) {
							// 发送普通短信
							ToastUtil.showShortToast(activity.context,
									"接收者为非UM用户，正在生成普通短信...");
							// A umid still at 0 means the contact is not a UM user, so the text
							// goes out as an SMS to pendingSuffix.
							SmsUtils.sendSms(activity.context,
									activity.pendingSuffix, activity.senderNumber);
							waitingForReply = 0;
						} else { // 为UM用户
							activity.contactStatusMap
									.get(p.getSubtitle());
							activity.app
									.sendMessage(p.getIndex(),
											activity.senderNumber, p
													.getSubtitle(), p.getTitle());
							CreateMessageActivity_New1.startMessageDetail(activity, p.getSubtitle(),
									p.getIndex(), p.getTitle());
							waitingForReply = 0;
						}
					} else { // 未找到联系人记录
						if ((activity.number == null)
								|| activity.number.equals("")) {
							activity.number = p.getSubtitle();
							activity.umid = p.getIndex();
							activity.contactName = p.getTitle();
						}
						// 接收者状态map不为空
						if (activity.contactStatusMap.get(p.getSubtitle()) != null) {
							// Without a profile, a known status in contactStatusMap sends through
							// dealAll with that mode. Otherwise the status is queried, and
							// pendingAction 0 lets MessageHandler finish the send.
							ChoiceSetting contactStatus = (ChoiceSetting) activity.contactStatusMap
									.get(p.getSubtitle());
							CreateMessageActivity_New1.dealAll(activity, contactStatus
									.getMode());
							waitingForReply = 0;
						} else { // 查询状态
							PartUserStatusProtocol partUserStatusProtocol = activity.app.partUserStatus;
							PartUserStatusProtocol.queryPartUserStatus(p.getSubtitle());
							CreateMessageActivity_New1.markQueryumidNeedAction(activity);
							activity.pendingAction = 0;
							Logger
									.info("========>>>>>>>>>>>>>>>>正在查询um号...");
							CreateMessageActivity_New1.postDelayedState(activity, 3);
							waitingForReply = 1;
						}
					}
				}
			} else if (activity.contacts.size() > 1) { // 判断联系人数目>1,即为群发短信
				// With several contacts and some unknown umid, the numbers are joined with colons
				// and queried together, unless every number already has an entry in
				// contactStatusMap.
				if (unResolvedCount1 > inputText) { // 若接收者中有umid为0的联系人
					int unResolvedComplete = 0;
					String numberStr = "";
					for (ViewItem contactsGrp : (List<ViewItem>) activity.contacts) {
						Logger.debug("send to um:"
								+ contactsGrp
										.getIndex()
								+ "|"
								+ contactsGrp.getTitle()
								+ "|"
								+ contactsGrp.getSubtitle() + "|"
								+ activity.senderNumber);
						numberStr = numberStr
								+ contactsGrp.getSubtitle()
								+ ":";
						if (activity.contactStatusMap
								.get(contactsGrp.getSubtitle()) == null) {
							unResolvedComplete = 1;
						}
					}
					if (unResolvedComplete != 0) {
						// The trailing colon is cut, so "a:b:" becomes "a:b".
						String numberStrSection = numberStr.substring(0, numberStr.lastIndexOf(":"));
						PartUserStatusProtocol partUserStatusProtocol = activity.app.partUserStatus;
						PartUserStatusProtocol.queryPartUserStatus(numberStrSection);
						CreateMessageActivity_New1.markQueryumidNeedAction(activity);
						Logger.info("正在查询um号...");
						CreateMessageActivity_New1.postDelayedState(activity, 3);
						waitingForReply = 1;
					} else // 所有接收者状态已知，按状态发送
					{
						// When all statuses are known, the count from checkContactsState is passed
						// to dealAll as its mode.
						int isOnLineCount = CreateMessageActivity_New1.checkContactsState(activity);
						CreateMessageActivity_New1.dealAll(activity, isOnLineCount);
						waitingForReply = 0;
					}
				} else if (unResolvedCount1 == inputText) { // 全部为UM用户
					waitingForReply = 0;
					CreateMessageActivity_New1.sendToAllUm(activity);
				} else {
					waitingForReply = 0;
				}
			} else {
				waitingForReply = 0;
			}
			// While a query is outstanding, the activity stays open for MessageHandler.
			if (waitingForReply == 0) {
				// 发送消息完毕，finish界面
				activity.pendingSuffix = "";
				activity.finish();
			}
		} else {// 发送内容为空
			ToastUtil.showShortToast(activity.context, "发送内容不能为空");
		}
	}
}
