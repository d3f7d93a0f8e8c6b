package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.ContactItem;
import cn.beldano.um2.toolKits.LogUtil;
import cn.beldano.um2.toolKits.UiUtils;

/**
 * Sends a card to the first selected contact only; extra selections are ignored after a warning
 * toast.
 */
final class SendCardClickListener implements View.OnClickListener {
	final CreateMessageActivity_New1 activity;

	SendCardClickListener(CreateMessageActivity_New1 activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        activity.panel.inputEditText.requestFocus();
        if (activity.contacts.size() > 0) {
            // 若联系人不为0
            if (activity.contacts.size() > 1) {
                UiUtils.showToast(activity.context, "名片只能发给一个人,多选默认发给第一个人");
            }

            ContactItem p = (ContactItem) activity.contacts.get(0);
            activity.umid = p.getUmid();
            activity.contactName = p.getName();
            activity.number = p.getNumber();
            LogUtil.info("btn_personalCard number:" + activity.number + " umid:"
                    + activity.umid);
            Intent intentAppFunction = new Intent(activity.context, PersonalCardSelectActivity.class);
            // Request code 2 and tag 1 identify this selection in the activity result.
            intentAppFunction.putExtra("tag", 1);
            activity.startActivityForResult(intentAppFunction, 2);
            activity.popupWindow.dismiss();
        } else {// 若未选联系人
            UiUtils.showToast(activity.context,
                    "请先选择联系人，才能发送名片,联系人只能是单人");
        }
    }
}
