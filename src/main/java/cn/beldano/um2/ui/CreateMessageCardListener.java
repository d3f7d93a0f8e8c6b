/*
 * Opens the personal card picker for the chosen recipient, or shows a toast asking for a contact
 * when the recipient text is not a mobile number.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class CreateMessageCardListener implements View.OnClickListener { 
	final CreateMessageActivity activity; 
	
	CreateMessageCardListener(CreateMessageActivity activity) { 
		this.activity = activity; 
	} 
	
	@Override 
	public final void onClick(View arg0) { 
		String contactName = activity.contactEdit.getText().toString();
		// The field can read "number<name>"; cutting at the first '<' leaves the number part. A
		// '<' at index 0 is not cut, since the test is > 0.
		if (contactName.indexOf("<") > 0) {
			contactName = contactName.substring(0, contactName.indexOf("<"));
		}
		if (contactName == null || ! StringUtils.isMobileNumber(contactName)) {
			ToastUtil.showShortToast(activity.context, "请先选择联系人，才能发送名片");
		} else {
			// Launches the picker with tag 1 and request code 2, so its result comes back to the
			// activity's onActivityResult; the popup closes only on this path.
			Intent broadCast =new Intent(activity.context, PersonalCardSelectActivity.class); 
			broadCast.putExtra("tag", 1); 
			activity.startActivityForResult(broadCast, 2);
			activity.popupWindow.dismiss();
		}
	} 
}
