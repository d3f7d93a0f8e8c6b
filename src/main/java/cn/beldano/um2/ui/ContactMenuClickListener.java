/*
 * Carries out the choice made in the long-press dialog for one contact. The same slot D index test
 * picks the layout: for index 0 the items are edit, delete, invite and details, otherwise edit,
 * delete and details. position is the contact's list index and is passed to the card as
 * linkmanIndex.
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
 * 长联系人执行menu
 */
final class ContactMenuClickListener implements DialogInterface.OnClickListener {
	final ContactItemLongClickListener2 parent;
	private final DeviceProfile contact;
	private final int position;
	ContactMenuClickListener(ContactItemLongClickListener2 parent, DeviceProfile contact,
			int position) {
		this.parent = parent;
		this.contact = contact;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(contact.getSlotD().getIndex()==0){
			switch (which) {
			case 0:
				// Editing hands the system contacts app a contact URI built from getVersion, the
				// same value the delete path uses as contact_id.
				Uri uri = Uri.parse("content://com.android.contacts/contacts/"+contact.getVersion());
				Intent editContactIntent = new Intent(Intent.ACTION_EDIT, uri); 
				parent.activity.startActivity(editContactIntent);
				break;// 编辑
			case 1:
				System.out.println("deleteuserid==" + contact.getVersion());
				AddressBookActivity_Ver3.showDeleteContactDialog(parent.activity, contact);
				break;// 删除
			case 2:
				String name = contact.getName();
				// The invite SMS goes to the slot D label as the recipient number, with its body
				// taken from the invite_sms resource.
				String contactid = contact.getSlotD().getLabel();
				//发送短信的内容由配置文件决定
				String content = parent.activity.getString(R.string.invite_sms);
				ToastUtil.showShortToast(parent.activity.context, "正在为“"+name+"”生成邀请...");
				SmsUtils.sendSms(parent.activity.context, contactid, content);
				break;// 邀请
			case 3:
				Intent intent = new Intent(parent.activity, Personal_Card.class);
				intent.putExtra(Personal_Card.TAG, "AddressBookActivity");// 作为普通联系人查看
				intent.putExtra("linkmanIndex", position);
				parent.activity.startActivity(intent);
				break;
			}
		}else{
			switch (which) {
			case 0:
				Uri uri = Uri.parse("content://com.android.contacts/contacts/" + contact.getVersion());
				Intent editContactIntent = new Intent(Intent.ACTION_EDIT, uri);
				parent.activity.startActivity(editContactIntent);
				break;// 编辑
			case 1:
				System.out.println("deleteuserid==" + contact.getVersion());
				AddressBookActivity_Ver3.showDeleteContactDialog(parent.activity, contact);
				break;// 删除
			case 2:
				// In the three-item menu the details entry sits at 2, one lower than in the
				// four-item menu.
				Intent intent = new Intent(parent.activity,Personal_Card.class);
				intent.putExtra(Personal_Card.TAG,"AddressBookActivity");// 作为普通联系人查看
				intent.putExtra("linkmanIndex",position);
				parent.activity.startActivity(intent);
				break;// 名片
			}
		}
	}
}
