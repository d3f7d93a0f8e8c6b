package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.ContactItem;
import cn.beldano.um2.data.ContactRecord;
import cn.beldano.um2.data.ContactStatus;
import cn.beldano.um2.protocol.PartUserStatusProtocol;
import cn.beldano.um2.protocol.UserByTelProtocol;
import cn.beldano.um2.toolKits.LogUtil;
import cn.beldano.um2.toolKits.SmsUtil;
import cn.beldano.um2.toolKits.UiUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Handles the send button: validates input, then sends directly, starts a UM lookup, or falls back
 * to SMS depending on network state and recipients.
 */
final class SendButtonClickListener implements View.OnClickListener {
	final CreateMessageActivity_New1 activity;

	SendButtonClickListener(CreateMessageActivity_New1 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		// Counts every selected contact; inputText counts those with a positive umid. Comparing
		// the two later tells whether all recipients are UM users.
		int unResolvedCount1 = 0;
		int inputText = 0;
		// Cleared so MessageHandler treats any reply to this send as a normal message rather than
		// a personal-card result.
		activity.fromPersonalInfo = false;
		activity.senderNumber = activity.panel.inputEditText.getText()
				.toString();
		// Set to 1 when a query reply or timeout will finish the flow, 0 when the screen should
		// close right here.
		int waitingForReply;
		if (activity.contacts.size() == 0) {
			// 若未选取联系人
			UiUtils.showToast(activity.context, activity.getString(R.string.choose_contant));
		} else // 已选取联系人
		if (activity.senderNumber.length() != 0) {
			// 统计联系人数目并拼接号码
			ContactItem p;
			for (Iterator<ContactItem> iterator = ((List<ContactItem>) activity.contacts)
					.iterator(); iterator.hasNext(); ) {
				p = (ContactItem) iterator.next();
				++unResolvedCount1;
				if (p.getUmid() > 0) {
					inputText++;
				}
				// pendingSuffix is appended to, never reset before the loop, so it must be emptied
				// after each completed send or numbers pile up; for two contacts it becomes
				// "a;b;".
				activity.pendingSuffix = activity.pendingSuffix
						+ p.getNumber() + ";";
			}
			// 判断网络是否已连接
			if (activity.app.netStatus != 2) {
				// Offline, the SMS prompt appears only when a target number is already set;
				// otherwise just the no-network toast shows.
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
			LogUtil.info("send list: " + activity.pendingSuffix);
			// A single recipient with a nonzero umid goes either to an account lookup or straight
			// to a UM message.
			if (activity.contacts.size() == 1) {
				p = (ContactItem) activity.contacts.get(0);
				if (p.getUmid() != 0) {
					LogUtil.info("p.send number:" + activity.number
							+ "==umid:" + activity.umid);
					// Fills the target from the contact only when none was set earlier, so a
					// preset number and umid take priority.
					if (activity.number == null
							|| activity.number.equals("")) {
						activity.number = p.getNumber();
						activity.umid = p.getUmid();
						activity.contactName = p.getName();
					}
					// 号码与umid相同时按UM号查询
					if ((activity.number.length() < 11
									&& (String.valueOf(activity.umid))
											.equals(activity.number))) {
						// UM账号查询
						UserByTelProtocol protocol = activity.app.userByTelProtocol;
						// A number shorter than 11 digits that equals the umid is treated as a UM
						// account, not a phone number; the reply or timeout 2 continues the send.
						UserByTelProtocol.query(activity.umid);
						activity.startTimeout(2);
						activity.lookupAction = 0;
						waitingForReply = 1;
					} else // 给手机号码发送消息
					{
						activity.app.sendUmMessage(p.getUmid(),
								activity.senderNumber, p
										.getNumber(), p.getName());
						activity.openChat(p.getNumber(),
								p.getUmid(), p.getName());
						waitingForReply = 0;
					}
				} else // 判断联系人umid=0
				{
					// With umid 0, the stored contact record's phones are checked in order, first
					// to third, and only the first non-null phone supplies the umid.
					ContactRecord userPoor = activity.app.findContact(p
							.getNumber());
					if (userPoor != null) {
						// 若Um号为0，依次从联系人的号码中取Um号
						if ((activity.umid == 0)
								&& (userPoor.getFirstPhone() != null)) {
							activity.umid = userPoor.getFirstPhone()
									.getUmid();
						} else if ((activity.umid == 0)
								&& (userPoor.getSecondPhone() != null)) {
							activity.umid = userPoor.getSecondPhone()
									.getUmid();
						} else if ((activity.umid == 0)
								&& (userPoor.getThirdPhone() != null)) {
							activity.umid = userPoor.getThirdPhone()
									.getUmid();
						}
						// 判断UM号是否大于0，即是否为UM用户
						if (activity.umid == 0) {
							// 发送普通短信
							UiUtils.showToast(activity.context,
									"接收者为非UM用户，正在生成普通短信...");
							SmsUtil.sendSms(activity.context,
									activity.pendingSuffix, activity.senderNumber);
							waitingForReply = 0;
						} else { // 为UM用户
							activity.contactStatusMap
									.get(p.getNumber());
							activity.app
									.sendUmMessage(p.getUmid(),
											activity.senderNumber, p
													.getNumber(), p.getName());
							activity.openChat(p.getNumber(),
									p.getUmid(), p.getName());
							waitingForReply = 0;
						}
					} else { // 未找到联系人记录
						if ((activity.number == null)
								|| activity.number.equals("")) {
							activity.number = p.getNumber();
							activity.umid = p.getUmid();
							activity.contactName = p.getName();
						}
						// 接收者状态map不为空
						if (activity.contactStatusMap.get(p.getNumber()) != null) {
							ContactStatus contactStatus = (ContactStatus) activity.contactStatusMap
									.get(p.getNumber());
							activity.sendByStatus(contactStatus
									.getStatus());
							waitingForReply = 0;
						} else { // 查询状态
							PartUserStatusProtocol partUserStatusProtocol = activity.app.partUserStatusProtocol;
							PartUserStatusProtocol.query(p.getNumber());
							activity
									.showQueryProgress();
							// pendingAction 0 tells the timeout handler to send by status 2 and
							// finish.
							activity.pendingAction = 0;
							LogUtil
									.info("========>>>>>>>>>>>>>>>>正在查询um号...");
							activity.startTimeout(3);
							waitingForReply = 1;
						}
					}
				}
			} else if (activity.contacts.size() > 1) { // 判断联系人数目>1,即为群发短信
				// Group send with at least one non-UM recipient: if any number has no cached
				// status, all numbers are queried in one request.
				if (unResolvedCount1 > inputText) { // 若接收者中有umid为0的联系人
					int unResolvedComplete = 0;
					String numberStr = "";
					for (ContactItem contactsGrp : (List<ContactItem>) activity.contacts) {
						LogUtil.debug("send to um:"
								+ contactsGrp
										.getUmid()
								+ "|"
								+ contactsGrp.getName()
								+ "|"
								+ contactsGrp.getNumber() + "|"
								+ activity.senderNumber);
						numberStr = numberStr
								+ contactsGrp.getNumber()
								+ ":";
						if (activity.contactStatusMap
								.get(contactsGrp.getNumber()) == null) {
							unResolvedComplete = 1;
						}
					}
					if (unResolvedComplete != 0) {
						// Drops the trailing ":" separator, so "a:b:" becomes "a:b".
						String numberStrSection = numberStr.substring(0, numberStr.lastIndexOf(":"));
						PartUserStatusProtocol partUserStatusProtocol = activity.app.partUserStatusProtocol;
						PartUserStatusProtocol.query(numberStrSection);
						activity.showQueryProgress();
						LogUtil.info("正在查询um号...");
						activity.startTimeout(3);
						waitingForReply = 1;
					} else // 所有接收者状态已知，按状态发送
					{
						int isOnLineCount = activity.getGroupStatus();
						activity
								.sendByStatus(isOnLineCount);
						waitingForReply = 0;
					}
				} else if (unResolvedCount1 == inputText) { // 全部为UM用户
					waitingForReply = 0;
					activity.sendGroupMessage();
				} else {
					waitingForReply = 0;
				}
			} else {
				waitingForReply = 0;
			}
			// Only paths that do not wait for a reply clear the number list and close the screen.
			if (waitingForReply == 0) {
				// 发送消息完毕，finish界面
				activity.pendingSuffix = "";
				activity.finish();
			}
		} else {// 发送内容为空
			UiUtils.showToast(activity.context, "发送内容不能为空");
		}
	}
}
