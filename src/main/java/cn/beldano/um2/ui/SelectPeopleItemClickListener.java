/*
 * Toggles a contact's check state when its row in MutilSelectPeopleActivity is tapped, then
 * redraws the list.
 */
package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.DeviceProfile;

final class SelectPeopleItemClickListener implements AdapterView.OnItemClickListener {
    final MutilSelectPeopleActivity activity;

    SelectPeopleItemClickListener(MutilSelectPeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int position, long arg3) {
        // The state is stored in checkedMap under the item's getVersion value, so false becomes
        // true and back again. SelectPeopleConfirmListener reads the same key.
        int pos = ((DeviceProfile) activity.adapter.items.get(position)).getVersion();
        boolean checked = (Boolean) activity.adapter.checkedMap.get(pos);
        activity.adapter.checkedMap.put(pos, !checked);
        activity.adapter.notifyDataSetChanged();
    }
}
