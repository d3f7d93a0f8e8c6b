/*
 * Main-thread Handler that reacts to a finished contact save, keyed by msg.arg1: 1 for an update,
 * 2 for an add. Both cases store the composed number as the new original, publish the name and
 * number through static fields of AddressBook_Internet_Repair, and finish the editor. An add also
 * stamps the edit time and raises the server contact count, both in memory and in UM2config. Any
 * other arg1 value does nothing.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * "互联网通讯录"编辑好友界面的保存好友及更新时间戳的异步Handler
 * 
 * <p>用于"互联网通讯录"编辑界面的好友保存及数据更新
 */
final class EditInternetContactSaveHandler extends Handler {
	final EditInternetContact contact;

	EditInternetContactSaveHandler(EditInternetContact contact) {
		this.contact = contact;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.arg1) {
		case 1:
			Toast.makeText(contact, "保存成功", Toast.LENGTH_SHORT).show();
			// The number is recomposed from the edited fields, so pendingPhone gets the joined
			// form rather than the old original.
			contact.originalNum = contact.composeNumber();
			AddressBook_Internet_Repair.pendingName = contact.nameEdit.getText().toString();
			AddressBook_Internet_Repair.pendingPhone = contact.originalNum;
			contact.finish();
			break;
		case 2:
			Toast.makeText(contact, "添加成功", Toast.LENGTH_SHORT).show();
			contact.originalNum = contact.composeNumber();
			AddressBook_Internet_Repair.pendingName = contact.nameEdit.getText().toString();
			AddressBook_Internet_Repair.pendingPhone = contact.originalNum;
			//更新时间戳
			contact.app.internetContactEditTimestamp = System.currentTimeMillis();
			// The count comes from serverCount captured by the editor, not from the app's current
			// value. For example, 5 becomes 6.
			contact.app.serverContactCount = contact.serverCount + 1;
			SharedPreferences config = contact.getSharedPreferences("UM2config",Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = config.edit();
			editor.putLong("internetContactEditTimestamp", contact.app.internetContactEditTimestamp);
			editor.putInt("serverContactCount", contact.app.serverContactCount);
			// commit writes synchronously, so both values are stored before the editor finishes.
			editor.commit();
			contact.finish();
			break;
		}
	}	
	
}
