/*
 * Drives the dial screen's add-contact button: with the dial table visible it opens the system
 * contact-insert screen, otherwise it calls the typed number through the app.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class AddContactClickListener2 implements View.OnClickListener
{
    final DialActivity activity;
    
    AddContactClickListener2(DialActivity cman)
    {
        super();
        activity = cman;
    }

   
    @Override
    public void onClick(View v) {
		if (DialActivity.dialTable.getVisibility() == View.VISIBLE) {
			Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
			// An empty number opens a blank insert form rather than adding an empty phone extra.
			if (DialActivity.dialedNumber.length() > 0) {
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, DialActivity.dialedNumber);
			}
			activity.startActivity(intent);
		} else {
	        // With the pad hidden, an empty number gets a toast instead of a call.
	        if (DialActivity.dialedNumber.length() == 0) {
	        	ToastUtil.showShortToast(activity,activity.getString(R.string.number_is_null_prompt));
	        } else {
	        	activity.app.jumpToCall(activity,DialActivity.dialedNumber, activity.contactName, activity.contactPosition, 0);
	        }			
		}
    }
}
