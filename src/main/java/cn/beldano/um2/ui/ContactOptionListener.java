/*
 * Handles a choice from a contact's option dialog. The listener is built for one DeviceProfile and
 * its list position, and it reaches the activity through the owning ContactItemLongClickListener.
 * The set of options depends on the contact's slot mode. Mode 0 has edit, delete, SMS invite and
 * card view at indexes 0 to 3. Any other mode has no invite, so the card view moves to index 2.
 * Edit opens an ACTION_EDIT intent on a contacts content URI, and delete goes through
 * AddressBookActivity.confirmDeleteContact.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * 联系人操作菜单选项处理监听器
 */
final class ContactOptionListener implements DialogInterface.OnClickListener {
    final ContactItemLongClickListener owner;
    private final DeviceProfile contact;
    private final int position;

    ContactOptionListener(ContactItemLongClickListener owner, DeviceProfile contact, int position) {
        this.owner = owner;
        this.contact = contact;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is a dialog item index, so each branch relies on the dialog listing its items in
        // this order.
        if (contact.getSlotD().getMode() == 0) {
            switch (which) {
            case 0:
                Intent i = new Intent("android.intent.action.EDIT",
                                      Uri.parse("content://com.android.contacts/contacts/" + contact.getVersion()));
                owner.activity.startActivity(i);
                break;
            case 1:
                System.out.println("deleteuserid==" + contact.getVersion());
                AddressBookActivity.confirmDeleteContact(owner.activity, contact);
                break;
            case 2:
                String nname = contact.getName();
                // The slot label serves as the phone number and the invite_sms string as the
                // message body. The toast names the contact before sendSms is called.
                String pphone = contact.getSlotD().getLabel();
                String vcontent = owner.activity.getString(R.string.invite_sms);
                ToastUtil.showShortToast(owner.activity.context, "正在为“" + nname + "”生成邀请...");
                SmsUtils.sendSms(owner.activity.context, pphone, vcontent);
                break;
            case 3:
                Intent showcard = new Intent(owner.activity, Personal_Card.class);
                showcard.putExtra(Personal_Card.TAG, "AddressBookActivity");
                // Only the list position is passed, as linkmanIndex, not the contact object. TAG
                // marks AddressBookActivity as the caller.
                showcard.putExtra("linkmanIndex", position);
                owner.activity.startActivity(showcard);
                break;
            }
        } else {
            // Modes other than 0 have no invite entry, so index 2 opens the card here.
            switch (which) {
            case 0:
                Intent i = new Intent("android.intent.action.EDIT",
                                      Uri.parse("content://com.android.contacts/contacts/" + contact.getVersion()));
                owner.activity.startActivity(i);
                break;
            case 1:
                System.out.println("deleteuserid==" + contact.getVersion());
                AddressBookActivity.confirmDeleteContact(owner.activity, contact);
                break;
            case 2:
                Intent showcard2 = new Intent(owner.activity, Personal_Card.class);
                showcard2.putExtra(Personal_Card.TAG, "AddressBookActivity");
                showcard2.putExtra("linkmanIndex", position);
                owner.activity.startActivity(showcard2);
                break;
            }
        }
    }
}
