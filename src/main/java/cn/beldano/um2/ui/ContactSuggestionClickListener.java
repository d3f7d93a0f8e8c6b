/*
 * Fills the recipient field of CreateMessageActivity_New from a tapped suggestion. Both branches
 * copy the tapped profile's name, index and label into the activity, and set hasNumber before
 * setText so that RecipientTextWatcher keeps those values during the edit it triggers. Each branch
 * then writes the label followed by a comma, moves the cursor to the end and focuses the message
 * box. The branches differ only in how the label is joined to the text already in the field.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.DeviceProfile;

final class ContactSuggestionClickListener implements AdapterView.OnItemClickListener {
	final CreateMessageActivity_New activity;

	ContactSuggestionClickListener(CreateMessageActivity_New cman) {
		this.activity = cman;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int p, long l) {
		String s = this.activity.viewHolder.contactInput.getText().toString();
		// Text that does not end in a comma holds a partly typed entry, and the label replaces
		// that entry.
		if (!s.endsWith(",")) {
			DeviceProfile profile = (DeviceProfile) this.activity.adapter.contacts.get(p);
			this.activity.contactName = profile.getName();
			this.activity.umid = profile.getSlotD().getIndex();
			this.activity.number = profile.getSlotD().getLabel();
			this.activity.hasNumber = true;

			if (s.length() > 0) {
				// Example: "111,22" becomes "111," plus the label plus ",". The partial "22" after
				// the last comma is dropped.
				if (s.contains(",")) {
					String s1 = s.substring(0, s.lastIndexOf(","));
					this.activity.viewHolder.contactInput.setText((new StringBuilder()).append(s1).append(",").append(this.activity.number)
                            .append(",").toString());
				} else {
					this.activity.viewHolder.contactInput.setText((new StringBuilder()).append(this.activity.number).append(",").toString());
				}
			} else {
				// An empty field simply gets the label plus ",".
				this.activity.viewHolder.contactInput.setText((new StringBuilder()).append(this.activity.number).append(",").toString());
			}
			this.activity.viewHolder.contactInput.setSelection(this.activity.viewHolder.contactInput.getText().toString().length());
			this.activity.viewHolder.messageInput.requestFocus();
		} else {
			DeviceProfile profile = (DeviceProfile) this.activity.adapter.contacts.get(p);
			this.activity.contactName = profile.getName();
			this.activity.umid = profile.getSlotD().getIndex();
			this.activity.number = profile.getSlotD().getLabel();

			this.activity.hasNumber = true;
			// When the text already ends with a comma, the label is appended, so "111," becomes
			// "111," plus the label plus ",".
			this.activity.viewHolder.contactInput.setText((new StringBuilder()).append(s).append(this.activity.number).append(",").toString());
			this.activity.viewHolder.contactInput.setSelection(this.activity.viewHolder.contactInput.getText().toString().length());
			this.activity.viewHolder.messageInput.requestFocus();
		}
	}
}
