/*
 * Reacts to each edit of the search box: it shows the clear button only for non-empty text, stores
 * the text in label and reschedules message 0 on countHandler, so rapid typing leaves a single
 * pending message.
 */
package cn.beldano.um2.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AddressBookSearchWatcher implements TextWatcher {
	final AddressBookActivity_Ver3 activity;
	
	AddressBookSearchWatcher(AddressBookActivity_Ver3 activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() > 0) {
			activity.deleteButton.setVisibility(View.VISIBLE);
		} else {
			activity.deleteButton.setVisibility(View.GONE);
		}
		activity.countHandler.removeMessages(0);
		activity.label=s.toString();
		int l=activity.label.length();
		activity.contactAdapter.removeCharTask.cancel(false);
		// pendingCount holds the previous length: growing text, e.g. 2 to 3 characters, sets
		// needsRefresh and waits 50 ms, while equal or shorter text clears it and waits 5 ms.
		if(l>activity.pendingCount){
			activity.needsRefresh=true;
			activity.countHandler.sendEmptyMessageDelayed(0, 50);
		}
		else{
			activity.needsRefresh=false;
			activity.countHandler.sendEmptyMessageDelayed(0,5);
		}
		activity.pendingCount=l;
	}
}
