/*
 * Click handler for the save button on the personal information screen. An unsaved contact is
 * written to the local store and to the system contacts, the related apply or message record is
 * marked, and the screen closes. A contact that is already saved and verified opens
 * PersonalCardSelectActivity for a result instead.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.beldano.um2.toolKits.ContactUtils;

final class PersonalCardSaveListener implements View.OnClickListener {
    final PersonalInformationActivity activity;

    PersonalCardSaveListener(PersonalInformationActivity paramPersonalInformationActivity) {
        this.activity = paramPersonalInformationActivity;
    }

    public final void onClick(View paramView) {
        if (activity.notSaved) {
            if ((this.activity.contact != null) && (this.activity.contact.getPhone().length() > 0)) {
                this.activity.personalInfoDao.open();
                // Any row with the same mobile is removed first, so saving replaces the earlier
                // record for this number instead of adding a second one.
                this.activity.personalInfoDao.deleteByMobile(this.activity.contact.getPhone());
                this.activity.personalInfoDao.insert(this.activity.contact, 1);
                this.activity.personalInfoDao.close();
                ContactUtils.insertContact(this.activity.context, this.activity.contact);
                // Tag 7 marks the apply record from personalCard with type 4; tag 2 with a
                // positive msgDate sets status 1 on the message from number at that date; other
                // tags update nothing.
                if ((this.activity.personalCard != null) && (this.activity.tag == 7)) {
                    this.activity.applyDao.open();
                    this.activity.applyDao.updateTypeById(0, 4, this.activity.personalCard.getStatus());
                    this.activity.applyDao.close();
                } else if ((this.activity.tag == 2) && (activity.msgDate > 0L)) {
                    activity.messageDao.open();
                    activity.messageDao.updateMsgStatusByDateAndAddress(1, activity.number, activity.msgDate);
                    activity.messageDao.close();
                }
                Toast.makeText(this.activity.context, "保存成功", Toast.LENGTH_SHORT).show();
                this.activity.finish();
                return;
            }
            Toast.makeText(this.activity.context, "号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // A phone containing "待验证" (pending verification) blocks the selection screen, and a null
        // contact also ends at the unverified toast.
        if ((this.activity.contact != null)
                && (!this.activity.contact.getPhone().contains("待验证"))) {
            if ((this.activity.contact != null) && (this.activity.contact
                    .getPhone().length() > 0)) {
                Intent localIntent = new Intent(this.activity, PersonalCardSelectActivity.class);
                this.activity.startActivityForResult(localIntent, 1);
                return;
            }
            Toast.makeText(this.activity.context, "号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.activity.context, "当前号码未验证，请点击验证", Toast.LENGTH_SHORT).show();
    }
}
