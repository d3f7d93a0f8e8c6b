/*
 * Handles the result codes for creating or renaming a circle or organization on Circle_Name,
 * carried in message.arg1. Success moves on to adding members and leaves the name screen. Every
 * failure, timeout or duplicate-name code puts the screen back in an editable state: flag goes
 * back to true and the submit button and name input are enabled again, so the user can retry.
 * Codes 4 and 5 are the delayed timeout messages queued by CircleNameSubmitListener.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.enterprise.EnterpriseMultiSelect;

/**
 * 消息处理器：处理创建/重命名结果
 */
final class CircleNameHandler extends Handler {
	final Circle_Name nameActivity;

	CircleNameHandler(Circle_Name name) {
		super();
		this.nameActivity = name;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.arg1) {
		default:
			break;

		// Code 0 is create success; the static isSaved and savedCircleId on Circle_Name carry the
		// new id into the next screen.
		case 0:
			ToastUtil.showShortToast(nameActivity.context, nameActivity.defaultTypeName+"创建成功，请添加成员");
			Circle_Name.isSaved = true;
			if (nameActivity.isModeSet) {
				// 圈子：进入选择成员页面
				Intent intent = new Intent(nameActivity.context,
						Circle_AdminMember.class);
				// isnew, the saved id, packId as version and role 1 set up the member picker for a
				// freshly created circle.
				intent.putExtra("isnew", true);
				intent.putExtra("circleId", Circle_Name.savedCircleId);
				intent.putExtra("version", nameActivity.packId);
				intent.putExtra("role", 1);
				nameActivity.startActivity(intent);
			} else {
				// 组织：进入企业多选页面
				Intent intent = new Intent(nameActivity.context,
						EnterpriseMultiSelect.class);
				// Mode 1 and the saved id are passed to enterprise multi-select for the new
				// organization.
				intent.putExtra("mode", 1);
				intent.putExtra("id", Circle_Name.savedCircleId);
				nameActivity.startActivity(intent);
			}
			// The name screen is left after the next screen has been started.
			nameActivity.onBackPressed();
			break;

		case 1:
			// Code 1 is create failure: a toast is shown and the controls are unlocked.
			ToastUtil.showShortToast(nameActivity.context, nameActivity.defaultTypeName+"创建失败!");
			nameActivity.flag = true;
			nameActivity.titleBar.rightButton.setEnabled(true);
			nameActivity.nameInput.setEnabled(true);
			break;

		// Code 2 unlocks the controls and leaves the screen with no toast.
		case 2:
			nameActivity.flag = true;
			nameActivity.titleBar.rightButton.setEnabled(true);
			nameActivity.nameInput.setEnabled(true);
			nameActivity.onBackPressed();
			break;

		case 3:
			// Code 3 is rename failure; the controls are unlocked before the toast.
			nameActivity.nameInput.setEnabled(true);
			nameActivity.flag = true;
			nameActivity.titleBar.rightButton.setEnabled(true);
			ToastUtil.showShortToast(nameActivity.context, nameActivity.defaultTypeName+"重命名失败!");
			break;

		case 4:
			ToastUtil.showShortToast(nameActivity.context, "创建"+nameActivity.defaultTypeName+
					"超时,请重试!");
			nameActivity.flag = true;
			nameActivity.titleBar.rightButton.setEnabled(true);
			nameActivity.nameInput.setEnabled(true);
			break;

		case 5:
			ToastUtil.showShortToast(nameActivity.context, nameActivity.defaultTypeName+"重命名超时,请重试!");
			nameActivity.flag = true;
			nameActivity.titleBar.rightButton.setEnabled(true);
			nameActivity.nameInput.setEnabled(true);
			break;

		case 6:
			// Code 6 means the name is already taken; the user can edit it and submit again.
			ToastUtil.showShortToast(nameActivity.context,nameActivity.defaultTypeName+"名称已存在");
			nameActivity.flag = true;
			nameActivity.titleBar.rightButton.setEnabled(true);
			nameActivity.nameInput.setEnabled(true);
			break;
		}
		// Codes not handled above fall to default and change nothing before reaching the base
		// Handler.
		super.handleMessage(message);
	}
}
