/*
 * Splits the contact input into separate contacts and drives a delayed search. beforeTextChanged
 * saves the old text in lastNumberPrefix, afterTextChanged uses it to find what was appended, and
 * a trailing separator commits the text before it.
 */
package cn.beldano.um2.ui.message;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.os.Message;

import cn.beldano.um2.ui.view.FlowLayout;

final class InputTextWatcher implements TextWatcher{
	final SendPersonalCard owner; 
	InputTextWatcher(SendPersonalCard owner){
		this.owner=owner;
	}
	@Override
	public void afterTextChanged(Editable s) {
		
		String lastChar = s.toString();
		// Only the part past the old length is examined, so a split happens only when a single
		// separator is added at the end; typing 1380 then a comma adds the contact 1380.
		int currCnt = owner.lastNumberPrefix.length();
		if(currCnt < lastChar.length()) {
			lastChar = lastChar.substring(currCnt);
			// Newline, carriage return, space, ASCII comma and full-width comma act alike; a lone
			// separator in an empty field adds nothing but still clears it.
			if("\n".equals(lastChar)) {
				System.out.println("enter");
				String number = s.toString();
				if(number.length() > 1) {
					number = number.substring(0,number.length()-1);
					owner.addContact(number, number, 0, false);
				}
				owner.contactInput.setText("");
			}else if("\r".equals(lastChar)){
				System.out.println("enter");
				String number = s.toString();
				if(number.length() > 1) {
					number = number.substring(0,number.length()-1);
					owner.addContact(number, number, 0, false);
				}
				owner.contactInput.setText("");
			}else if(" ".equals(lastChar)) {
				System.out.println("space");
				String number = s.toString();
				if(number.length() > 1) {
					number = number.substring(0,number.length()-1);
					owner.addContact(number, number, 0, false);
				}
				owner.contactInput.setText("");
			}else if(",".equals(lastChar) || "，".equals(lastChar)){
				System.out.println(",");
				String number = s.toString();
				if(number.length() > 1) {
					number = number.substring(0,number.length()-1);
					owner.addContact(number, number, 0, false);
				}
				owner.contactInput.setText("");
			}
		}
		
		String contact = s.toString();
		int length = contact.length();
		if(length > 0 ) {
			// Removing the pending what 1 message first debounces the search, so it runs 500 ms
			// after the last edit with the text as it was then.
			owner.handler.removeMessages(1);
			owner.show(owner.contactsList);
			Message msg = owner.handler.obtainMessage();
			msg.what = 1;
			msg.obj = contact;
			// arg1 is 1 when the text is longer than at the previous call, whose length
			// unusedCount holds, else 0.
			if(length>owner.unusedCount) {
				msg.arg1 = 1;
			}else {
				msg.arg1 = 0;
			}
			owner.handler.sendMessageDelayed(msg, 500);
		
		}else{
			owner.hide(owner.contactsList);
		}
		owner.unusedCount = length;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		owner.deletePending = false;
		int cnt = owner.contactArea.getChildCount();
		// Each edit resets deletePending and, when there are at least two children, clears the
		// next-to-last child's background.
		if(cnt>1){
			FlowLayout contactArea = owner.contactArea;
			contactArea.getChildAt(cnt-2).setBackgroundColor(Color.TRANSPARENT);
		}
		owner.lastNumberPrefix = s.toString();
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
}
