/*
 * Confirm handler for deleting a contact. It deletes one raw contact from the system contacts
 * provider and then closes the detail screen.
 */
package cn.beldano.um2.ui;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.provider.ContactsContract;

import cn.beldano.um2.data.DeviceProfile;

/**
 * 删除联系人单击事件监听器
 * 
 * <p>用于详情页删除好友操作中的单击事件处理
 */
final class IntroductionDeleteContactListener implements DialogInterface.OnClickListener {
	final IntroductionActivity activity;
	private final DeviceProfile contact;

	IntroductionDeleteContactListener(IntroductionActivity activity, DeviceProfile contact) {
		this.activity = activity;
		this.contact = contact;
	}

	/**
	 * The row id appended to RawContacts.CONTENT_URI comes from contact.getVersion(). A null
	 * selection and null arguments target only that single row URI.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	// 点击"确定"后的操作
		activity.getContentResolver().delete(
				ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, contact.getVersion()), null,
				null);
		// The screen finishes whatever count the delete returns.
		activity.finish();
	}

}
