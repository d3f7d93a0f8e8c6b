/*
 * Turns a tap on a contact row into the chosen recipient for CreateMessageActivity_New1. It clears
 * the typed filter, copies the tapped profile's name, index and label into the activity, adds the
 * contact and refreshes the recipient text.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.DeviceProfile;

final class ContactListItemClickListener implements AdapterView.OnItemClickListener {
    final CreateMessageActivity_New1 activity;

    ContactListItemClickListener(CreateMessageActivity_New1 cman) {
        activity = cman;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        this.activity.contactInput.setText("");
        // The click position is used directly as an index into contactAdapter.contacts, so that
        // list and the rows on screen have to stay in the same order.
        DeviceProfile profile = (DeviceProfile) this.activity.contactAdapter.contacts.get(i);
        this.activity.contactName = profile.getName();
        this.activity.umid = profile.getSlotD().getIndex();
        this.activity.number = profile.getSlotD().getLabel();
        this.activity.addContact(this.activity.contactName, this.activity.number, this.activity.umid);

        // hasPreset records that a recipient was chosen from the list before the text is
        // refreshed.
        this.activity.hasPreset = true;
        this.activity.refreshContactText();
    }
}
