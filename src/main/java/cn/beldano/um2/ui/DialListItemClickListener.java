/*
 * Handles taps on the dial screen's list, whose content depends on loadState. In state 0 the rows
 * are call records, and a tap starts a call to that number. In state 1 the rows are contacts, and
 * a tap copies the contact's slot D label into the number field. In every state the number field
 * then takes focus with the cursor at its end.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.CallRecord;
import cn.beldano.um2.data.DeviceProfile;

final class DialListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final Calllog_DialActivity activity;

    DialListItemClickListener(Calllog_DialActivity dialActivity) {
        activity = dialActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        System.out.println((new StringBuilder("callLogDialListview.setOnItemClickListener currentListviewContentTag ")).append(activity.loadState).toString());
        if (activity.loadState == 0) {
            CallRecord callRecord = (CallRecord) Calllog_DialActivity.callLogAdapter.logs.get(i);
            // A record without a name passes its number as the shown name; records with no number
            // are skipped.
            if (callRecord != null && callRecord.getNumber() != null)
                if (callRecord.getName() != null)
                    activity.app.jumpToCall(activity.context, callRecord.getNumber(), callRecord.getName(), 0, 0);
                else
                    activity.app.jumpToCall(activity.context, callRecord.getNumber(), callRecord.getNumber(), 0, 0);
        } else
        if (activity.loadState == 1) {
            // Position i indexes the contact adapter's list, which is only the list on screen
            // while loadState is 1.
            DeviceProfile deviceProfile = (DeviceProfile) activity.contactAdapter.contacts.get(i);
            if (deviceProfile != null)
                Calllog_DialActivity.numberEditText.setText(deviceProfile.getSlotD().getLabel());
        }
        // Any loadState other than 0 or 1 changes only the focus and cursor.
        Calllog_DialActivity.numberEditText.requestFocus();
        Calllog_DialActivity.moveCursorToEnd();
    }
}
