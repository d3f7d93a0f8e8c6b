/*
 * Opens the personal card screen for the person shown on the call history screen, passing the
 * displayed name and number and a resolved umid. When the screen has no umid yet, the handler
 * takes one from the first non-null slot of the matching contact. For UM users it can instead
 * parse a short numeric number. Any value it finds is written back to the activity, so later
 * clicks skip the lookup.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;

final class CallLogDetailClickListener implements View.OnClickListener {
    final CallOnePeopleAllLogActivity activity;

    CallLogDetailClickListener(CallOnePeopleAllLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.context, Personal_Card.class);
        intent.putExtra(Personal_Card.TAG, "calldetail");
        intent.putExtra("name", activity.nameView.getText().toString());
        intent.putExtra("number", activity.numberView.getText().toString());
        // Slots are tried in the order A, B, C, and only the first non-null one supplies the
        // index; a contact with all three null leaves umid at 0.
        if (activity.umid == 0) {
            DeviceProfile deviceProfile = MyApp.instance.findContactByNumber(activity.number);
            if (deviceProfile != null) {
                if (deviceProfile.getSlotA() != null) {
                    activity.umid = deviceProfile.getSlotA().getIndex();
                } else if (deviceProfile.getSlotB() != null) {
                    activity.umid = deviceProfile.getSlotB().getIndex();
                } else if (deviceProfile.getSlotC() != null) {
                    activity.umid = deviceProfile.getSlotC().getIndex();
                }
            }
        }
        // Short numeric strings of UM users are the umid itself
        if (activity.umid == 0 && activity.isUmUser && activity.number.length() > 0 && activity.number.length() < 10) {
            // For example the number "12345" (length 5) becomes umid 12345, while numbers of 10 or
            // more characters leave umid at 0; Integer.parseInt throws NumberFormatException on
            // text that is not all digits.
            activity.umid = Integer.parseInt(activity.number);
        }
        intent.putExtra("umid", activity.umid);
        activity.startActivity(intent);
    }
}
