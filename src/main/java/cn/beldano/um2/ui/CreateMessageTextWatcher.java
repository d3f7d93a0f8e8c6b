/*
 * Reacts to recipient edits: cuts the text at a comma to allow only one recipient, filters
 * suggestions while typing, and clears the chosen contact unless hasNumber says the change came
 * from a pick.
 */
package cn.beldano.um2.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

final class CreateMessageTextWatcher implements TextWatcher { 
	final CreateMessageActivity activity; 
	
	CreateMessageTextWatcher(CreateMessageActivity activity) { 
		this.activity = activity; 
	} 
	
	@Override
	public final void afterTextChanged(Editable s) { 
		String str = s.toString(); 
		int len = str.length(); 
		if(len > 0) 
		{ 
			if(str.indexOf(",") != -1) 
			{ 
				// Removes from the first comma to the end, e.g. "12,34" becomes "12", and shows
				// the single-recipient toast; the delete fires this watcher again with the shorter
				// text.
				s.delete(str.indexOf(","), len); 
				ToastUtil.showShortToast(activity, activity.getString(R.string.can_not_bulk_prompt)); 
			} 
			else if((len > 0) && (!str.endsWith(">"))) 
			{ 
				// Text not ending in '>' is still being typed, so the list is shown and filtered
				// by it.
				activity.contactsList.setVisibility(View.VISIBLE); 
				activity.adapter.filterContacts(str); 
			} 
			else 
			{ 
				// Text ending in '>' hides the list unless number is the empty string.
				if("".equals(activity.number)) activity.contactsList.setVisibility(View.VISIBLE); 
				else activity.contactsList.setVisibility(View.INVISIBLE); 
			}
		}else{ 
			// Empty field: the list is shown only while number is the empty string.
			if("".equals(activity.number)) 
				activity.contactsList.setVisibility(View.VISIBLE); 
			else 
				activity.contactsList.setVisibility(View.INVISIBLE); 
		} 
	     // sendState tracks the current recipient length.
	     activity.sendState = len; 
	      // hasNumber lasts for one edit: the first change after a pick keeps the fields, and
	      // every later change clears umid, name and number.
	      if(!activity.hasNumber) 
	      { 
	        activity.umid = 0; 
	        activity.contactName = ""; 
	        activity.number = ""; 
	      } 
	      
	      activity.hasNumber = false; 
	    } 
	    
	 	@Override
	 	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {} 
	 	@Override
	 	public final void onTextChanged(CharSequence s, int start, int before, int count) {} 
}
