/*
 * Gathers the checked contacts of MutilSelectPeopleActivity into a new list, returns it as the
 * data extra and then goes back.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.DeviceProfile;

import java.util.ArrayList;

final class SelectPeopleConfirmListener implements View.OnClickListener {
    final MutilSelectPeopleActivity activity;

    SelectPeopleConfirmListener(MutilSelectPeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.contacts = new ArrayList<DeviceProfile>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            // The checked map is keyed by each item's getVersion value, not by its row. Items that
            // share that value therefore share one check state.
            int pos = ((DeviceProfile) activity.adapter.items.get(i)).getVersion();
            if ((Boolean) activity.adapter.checkedMap.get(pos)) {
                activity.contacts.add((DeviceProfile) activity.adapter.items.get(i));
            }
        }
        Intent intent = new Intent();
        intent.putExtra("data", (java.io.Serializable) activity.contacts);
        // The activity's SELECT_REQUEST_CODE constant is used as the result code, and the result
        // is set before onBackPressed is called.
        activity.setResult(MutilSelectPeopleActivity.SELECT_REQUEST_CODE, intent);
        activity.onBackPressed();
    }
}
