/*
 * Handles taps on the attachment menu grid: position 0 switches the grid, 1 sends a picture, 2 a
 * file and 3 a name card. A picture or file needs a known UM id. When the umid is 0, or equals the
 * number, the listener starts a server query, stores the intended action in pendingAction or
 * lookupAction and schedules a delayed state on the activity. MessageHandler then acts on the
 * reply.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.ViewItem;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.PartUserStatusProtocol;
import cn.beldano.um2.protocol.UserByTelProtocol;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.List;

final class AttachMenuItemClickListener implements AdapterView.OnItemClickListener {
	final CreateMessageActivity_New1 activity;

	AttachMenuItemClickListener(CreateMessageActivity_New1 activity) {
		this.activity = activity;
	}

    @Override
    public final void onItemClick(AdapterView<?> parent,
                                  View view, int position, long id) {
        switch (position) {
		case 0:
			CreateMessageActivity_New1.switchMenuGrid(activity, 1);
			break;
		case 1: // 图片
			if (activity.contactCount > 0) {
				if (activity.contactCount == 1) {
					// With one contact, its title, subtitle and index are copied into contactName,
					// number and umid, so the query reply and the photo menu work on that person.
					ViewItem p = (ViewItem) activity.contacts.get(0);
					activity.contactName = p.getTitle();
					activity.number = p.getSubtitle();
					activity.umid = p.getIndex();
					Logger.info("picture select name:"
							+ activity.contactName
							+ " number:"
							+ activity.number
							+ " umid:"
							+ activity.umid);

					// 选择联系人
					// 判断Um号是否大于0，若为0，就去进行Um号查询，查询完毕后进行处理，若大于0，直接进行处理
					if (activity.umid == 0) {
						// 查询单人
						PartUserStatusProtocol partUserStatusProtocol = MyApp.instance.partUserStatus;
						// umid 0 means the id is unknown, so this number's status is queried and
						// pendingAction 2 marks a waiting picture send.
						PartUserStatusProtocol.queryPartUserStatus(activity.number);
						CreateMessageActivity_New1.markQueryumidNeedAction(activity);
						Logger.info("正在查询Um号...");
						activity.pendingAction = 2;
						CreateMessageActivity_New1.postDelayedState(activity, 3);
						break;
					}
					// A short number equal to the umid is looked up as a UM account. Any other
					// positive umid opens the photo menu at once, and a negative umid does
					// nothing.
					if (activity.umid > 0) {
						// For example, number "12345" with umid 12345 has length 5, below 11, and
						// matches, so the account is queried with lookupAction 2.
						if (activity.number.length() < 11
								&& activity.number
										.equals(String
												.valueOf(activity.umid))) {
							// 查询单人UM账号
							UserByTelProtocol userByTelProtocol = MyApp.instance.userByTel;
							UserByTelProtocol.sendUserQuery(activity.umid);
							activity.lookupAction = 2;
							CreateMessageActivity_New1.postDelayedState(activity, 2);
							break;
						}
						// 发送
						CreateMessageActivity_New1.showPhotoMenu(activity);
					}
					break;
				}
				// With several contacts, the photo menu opens if allUmidResolved holds; otherwise
				// all numbers go out in one status query.
				if (activity.contactCount > 0) {
					// 多人发送
					if (activity.allUmidResolved()) {
						CreateMessageActivity_New1.showPhotoMenu(activity);
						break;
					}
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
								+ contactsGrp
										.getSubtitle()
								+ ":";
					}
					// The last colon is cut, so subtitles a and b give "a:b:" and then "a:b".
					String numberStrSection = numberStr.substring(0,
							numberStr.lastIndexOf(":"));
					PartUserStatusProtocol partUserStatusProtocol = activity.app.partUserStatus;
					PartUserStatusProtocol.queryPartUserStatus(numberStrSection);
					CreateMessageActivity_New1.markQueryumidNeedAction(activity);
					// pendingAction 2 makes MessageHandler show the photo menu when all recipients
					// are UM users and refuse the group picture otherwise.
					activity.pendingAction = 2;
					Logger.info("正在查询um号...");
					CreateMessageActivity_New1.postDelayedState(activity, 3);
				}
			} else {
				ToastUtil
						.showShortToast(activity.context, "发送图片需要先选择联系人");
			}
			break;
		case 2: // 文件
			activity.panel.messageEdit.requestFocus();
			// Files go to one recipient only: no contact, or more than one, ends in a toast.
			if (activity.contactCount == 0) {
				// 请先选择联系人
				ToastUtil
						.showShortToast(activity.context, "发送文件需要先选择联系人");
			} else if (activity.contactCount == 1) {
				ViewItem p = (ViewItem) activity.contacts.get(0);
				activity.contactName = p.getTitle();
				activity.number = p.getSubtitle();
				activity.umid = p.getIndex();
				Logger.info("file select name:"
						+ activity.contactName + " number:"
						+ activity.number + " umid:"
						+ activity.umid);
				// 选择联系人
				// 判断Um号是否大于0，若为0，就去进行Um号查询，查询完毕后进行处理，若大于0，直接进行处理
				if (activity.umid == 0) {
					// 查询
					PartUserStatusProtocol partUserStatusProtocol = MyApp.instance.partUserStatus;
					// Same checks as the picture branch, but with 1 in pendingAction or
					// lookupAction, so MessageHandler's non-UM toast refers to a file.
					PartUserStatusProtocol.queryPartUserStatus(activity.number);
					activity.pendingAction = 1;
					CreateMessageActivity_New1.markQueryumidNeedAction(activity);
					Logger.info("正在查询Um号...");
					CreateMessageActivity_New1.postDelayedState(activity, 3);
				} else if (activity.umid > 0) {
					// A resolved number that is not a short UM account number opens the file
					// explorer with the name, number and umid.
					if ((activity.number.length() < 11
									&& activity.number
											.equals(String
													.valueOf(activity.umid)))) {
						// UM账号查询
						UserByTelProtocol userByTelProtocol = MyApp.instance.userByTel;
						UserByTelProtocol.sendUserQuery(activity.umid);
						activity.lookupAction = 1;
						CreateMessageActivity_New1.postDelayedState(activity, 2);
					} else {
						// 发送
						activity.jumpToFileExplorer(activity.contactName,
								activity.number, activity.umid);
					}

				}
			} else if (activity.contactCount > 1) {
				// 抱歉暂时只支持单人发送
				ToastUtil
						.showShortToast(activity.context,
								"抱歉暂时只支持单人发送文件");
			}
			break;
		case 3: // 名片
			// The emoji grid is hidden before the personal card picker opens.
			if (activity.contactCount > 0) {
				activity.panel.expressionGrid.setVisibility(View.GONE);
				CreateMessageActivity_New1.selectPersonalCard(activity);
			} else {
				ToastUtil
						.showShortToast(activity.context, "发送名片需要先选择联系人");
			}
			break;
		default:
			break;
		}
	}
}
