/*
 * Deletes a system contact once the user confirms. It finds the first raw contact row for the
 * contact id and deletes that row through the ContentResolver. It then drops the card's own record
 * when the card has a phone number, and finally closes the card.
 */
package cn.beldano.um2.ui;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;

/** UI 监听器 */
final class DeleteContactDialogListener implements DialogInterface.OnClickListener {
    final Personal_Card card;
    private final int contactId;
    private final cn.beldano.um2.data.DeviceProfile contact;
    DeleteContactDialogListener(Personal_Card card, int contactId, cn.beldano.um2.data.DeviceProfile contact) {
        this.card = card;
        this.contactId = contactId;
        this.contact = contact;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Personal_Card host = this.card;
        System.out.println("执行删除联系人的方法begin===" + this.contactId);
        android.net.Uri uri = ContactsContract.RawContacts.CONTENT_URI;
        String param = String.valueOf(this.contactId);
        // Raw contacts are matched on contact_id, and only the first row's _id is read.
        Cursor cursor = host.getContentResolver().query(uri, null, "contact_id = ?", new String[]{param}, null);

        int rawContactsId = -1;
        if (cursor.moveToFirst()) {
            rawContactsId = cursor.getInt(cursor.getColumnIndex("_id"));
            System.out.println("rawContactsId:" + rawContactsId);
        }

        // rawContactsId stays -1 when no row matches, which skips the delete and the card update
        // but still reaches finish().
        if (rawContactsId > 0) {
            cursor.close();
            android.net.Uri uri2 = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactsId);
            host.getContentResolver().delete(uri2, null, null);
            if (host.phoneNumber.length() > 0) {
                host.removeContact(this.contact, host.phoneNumber);
            }
        } else {
            cursor.close();
        }
        host.finish();
        System.out.println("执行删除联系人的方法end===");
    }
}
