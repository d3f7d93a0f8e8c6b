/*
 * Fills the recipient from a tapped suggestion: stores name, account id and number on the
 * activity, writes "number<name>" into the field, moves the cursor to the end and focuses the
 * message field.
 */
package cn.beldano.um2.ui;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.DeviceProfile;

final class CreateMessageSuggestItemClickListener implements AdapterView.OnItemClickListener { 
	final CreateMessageActivity activity; 
	
	CreateMessageSuggestItemClickListener(CreateMessageActivity activity) { 
		this.activity = activity; 
	} 
	
	@Override 
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) { 
		String str = activity.contactEdit.getText().toString(); 
		if(!str.endsWith(">")) // no contact chosen yet
		{ 
			// Position indexes the adapter's contacts list; slot D gives the account id as its
			// index and the number as its label.
			DeviceProfile profile = (DeviceProfile)activity.adapter.contacts.get(position); 
			activity.contactName = profile.getName(); 
			activity.umid = profile.getSlotD().getIndex(); 
			activity.number = profile.getSlotD().getLabel(); 
			// Set before setText, so code reacting to that text change can tell the edit came from
			// a pick rather than from typing.
			activity.hasNumber = true; 
			// Example: number "123" and name "Ann" give "123<Ann>"; the trailing '>' is what later
			// marks the field as holding a picked contact.
			activity.contactEdit.setText(new StringBuilder(String.valueOf(activity.number)).append("<").append(activity.contactName).append(">").toString()); 
			
			Editable etext = activity.contactEdit.getText(); 
			String content = etext.toString(); 
			activity.contactEdit.setSelection(content.length()); 
			activity.messageEdit.requestFocus(); 
		} 
	} 
}
