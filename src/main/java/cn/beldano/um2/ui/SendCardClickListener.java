/*
 * Opens the name-card picker for the first selected contact. With no contact it only shows a
 * toast; with several it warns that only the first is used. The contact's index, title and
 * subtitle are copied into umid, contactName and number. PersonalCardSelectActivity then starts
 * with extra tag 1 and request code 2, and the popup is dismissed.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.ViewItem;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

final class SendCardClickListener implements View.OnClickListener {
	final CreateMessageActivity_New1 activity;

	SendCardClickListener(CreateMessageActivity_New1 activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        // Focus goes back to the message box even when no contact is chosen.
        activity.panel.messageEdit.requestFocus();
        if (activity.contacts.size() > 0) {
            // 若联系人不为0
            if (activity.contacts.size() > 1) {
                ToastUtil.showShortToast(activity.context, "名片只能发给一个人,多选默认发给第一个人");
            }

            ViewItem p = (ViewItem) activity.contacts.get(0);
            activity.umid = p.getIndex();
            activity.contactName = p.getTitle();
            activity.number = p.getSubtitle();
            Logger.info("btn_personalCard number:" + activity.number + " umid:"
                    + activity.umid);
            Intent intentAppFunction = new Intent(activity.context, PersonalCardSelectActivity.class);
            intentAppFunction.putExtra("tag", 1);
            activity.startActivityForResult(intentAppFunction, 2);
            activity.popupWindow.dismiss();
        } else {// 若未选联系人
            ToastUtil.showShortToast(activity.context,
                    "请先选择联系人，才能发送名片,联系人只能是单人");
        }
    }
}
