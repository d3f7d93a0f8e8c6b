/*
 * Loads a tapped contact-list row into the dial field: restyles the header, copies the row's
 * number, index and name into shared activity state, and opens the dial table if it is hidden.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.data.DeviceProfile;

final class ContactItemClickListener4 implements AdapterView.OnItemClickListener
{
    final DialActivity activity;

    ContactItemClickListener4(DialActivity cman)
    {
        activity = cman;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    	DialActivity.addContactButton.setBackgroundResource(R.drawable.x_dial_addlinkman);
        DialActivity.deleteButton.setBackgroundResource(R.drawable.x_delete_image);
        DialActivity.numEditLayout.setBackgroundResource(R.drawable.bg_middle_navigation_bar);
        DialActivity.numEdit.setBackgroundResource(R.drawable.dialog_textview_bg);
        // Position i indexes ContactListAdapter.contacts directly, so it must match the list's
        // displayed order.
        DeviceProfile device = (DeviceProfile) ContactListAdapter.contacts.get(i);
        DialActivity.dialedNumber = device.getSlotD().getLabel();
        activity.contactPosition = device.getSlotD().getIndex();
        activity.contactName = device.getName();
        DialActivity.numEdit.setText(DialActivity.dialedNumber);
        // Cursor goes to the end of the new number.
        DialActivity.numEdit.setSelection(DialActivity.dialedNumber.length());
        
        // Opening the pad also swaps the main dial button drawable and clears spreadState, as
        // ShowDialPadClickListener does.
        if (DialActivity.dialTable.getVisibility() != View.VISIBLE) {
			DialActivity.dialTable.setVisibility(View.VISIBLE);
			MainActivity.dialButton.setBackgroundResource(R.drawable.packup);
			MainActivity.spreadState = false;
        }
    }
}
