/*
 * Handles taps on the staff list. Row 0 focuses the search box. Any other row opens Personal_Card
 * with TAG set to enterprise and that staff member's phone number as an extra.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;

/**
 * 员工列表项点击监听器
 */
final class StaffItemClickListener implements AdapterView.OnItemClickListener {
    final AddressBookActivity activity;

    StaffItemClickListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView v, View iv, int pos, long id) {
        Logger.info("elist on item click");
        if (pos == 0) {
            activity.searchEdit.requestFocus();
        } else {
            // Row positions are one ahead of the indexes in staffAdapter.items because row 0 is
            // not a staff entry. For example, tapping position 3 reads items.get(2).
            StaffInfoBean staff = (StaffInfoBean) activity.staffAdapter.items.get(pos - 1);
            Intent showcard = new Intent(activity.context,
                                          Personal_Card.class);
            showcard.putExtra(Personal_Card.TAG, "enterprise");
            Logger.info("ePersonal phone :" + staff.getPhone());
            showcard.putExtra("phone", staff.getPhone());
            activity.context.startActivity(showcard);
        }
    }
}
