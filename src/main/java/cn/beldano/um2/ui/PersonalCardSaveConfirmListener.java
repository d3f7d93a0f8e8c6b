/*
 * Runs when the save dialog is confirmed. If the card has both a phone number and a display name,
 * it writes them as a new device contact, looks up that contact's id by number and attaches a
 * photo when the id is found. It then toasts success and finishes the card; otherwise it only
 * shows a warning.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.data.ContactInfo;
import cn.beldano.um2.toolKits.ContactUtils;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class PersonalCardSaveConfirmListener implements DialogInterface.OnClickListener {
    final PersonalCardSaveClickListener parent;

    PersonalCardSaveConfirmListener(PersonalCardSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (StringUtils.isNotEmpty(parent.card.phoneNumber) && StringUtils.isNotEmpty(parent.card.displayName)) {
            ContactInfo info = new ContactInfo();
            info.setMobile(parent.card.phoneNumber);
            info.setName(parent.card.displayName);
            info.setAccountName(null);
            ContactUtils.insertContact(parent.card.context, info);
            String contactId = ContactUtils.getContactId(parent.card.context, parent.card.phoneNumber);
            // A null id means the lookup by number found nothing. The photo step is then skipped,
            // but the save still reports success and closes the card.
            if (contactId != null) {
                cn.beldano.um2.toolKits.ClearHandler.saveContactWithPhoto(parent.card.phoneNumber, parent.card.displayName, contactId, parent.card.context);
            }
            ToastUtil.showShortToast(parent.card.context, "保存成功");
            parent.card.finish();
        } else {
            ToastUtil.showShortToast(parent.card.context, "号码或名字不能为空");
        }
    }
}
