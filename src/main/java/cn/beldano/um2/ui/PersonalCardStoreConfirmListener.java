/*
 * On confirmation, saves the card's personal info in two places: the card store, replacing any row
 * with the same mobile, and the device contacts, with a photo when the new contact id can be
 * found. It then marks the source record according to the card's tag and finishes the card.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class PersonalCardStoreConfirmListener implements DialogInterface.OnClickListener {
    final PersonalCardStoreClickListener parent;

    PersonalCardStoreConfirmListener(PersonalCardStoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Assumes getMobile() is non-null whenever personalInfo is set, since its length is read
        // directly. An empty mobile only shows the warning toast.
        if (parent.card.personalInfo != null && parent.card.personalInfo.getMobile().length() > 0) {
            parent.card.cardStore.open();
            // Deleting by mobile before inserting keeps one stored card per number when the same
            // person is saved again.
            parent.card.cardStore.deleteByMobile(parent.card.personalInfo.getMobile());
            parent.card.cardStore.insert(parent.card.personalInfo, 1);
            parent.card.cardStore.close();
            ContactUtils.insertContact(parent.card.context, parent.card.personalInfo);
            String contactId = ContactUtils.getContactId(parent.card.context, parent.card.personalInfo.getMobile());
            if (contactId != null) {
                cn.beldano.um2.toolKits.ClearHandler.saveContactWithPhoto(parent.card.personalInfo.getMobile(), parent.card.personalInfo.getName(), contactId, parent.card.context);
            }
            // At most one of these two updates runs. An infoswpae tag with pending data updates
            // the data helper; a cardlook tag with a positive message date marks that message's
            // status.
            if (parent.card.pendingData != null && ActivityKind.infoswpae == ActivityKind.fromName(parent.card.cardTag)) {
                parent.card.dataHelper.open();
                parent.card.dataHelper.updateTypeById(0, 4, parent.card.pendingData.getStatus());
                parent.card.dataHelper.close();
            } else if (ActivityKind.cardlook == ActivityKind.fromName(parent.card.cardTag) && parent.card.msgDate > 0L) {
                parent.card.messageStore.open();
                parent.card.messageStore.updateMsgStatusByDateAndAddress(1, parent.card.msgNumber, parent.card.msgDate);
                parent.card.messageStore.close();
            }
            ToastUtil.showShortToast(parent.card.context, "保存成功");
            parent.card.finish();
        } else {
            ToastUtil.showShortToast(parent.card.context, "号码不能为空");
        }
    }
}
