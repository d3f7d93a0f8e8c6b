/*
 * Opens the personal card for a staff member on a tap. It tells Personal_Card through its TAG
 * extra that the entry comes from the enterprise list and passes the staff phone as the key.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;

final class StaffClickListener2 implements android.view.View.OnClickListener {

    final EnterpriseListAdapter adapter;
    private final StaffInfoBean staff;
    private final int groupPosition;
    private final int childPosition;

    StaffClickListener2(EnterpriseListAdapter adapter, int groupPosition, int childPosition, StaffInfoBean staffInfoBean) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.staff = staffInfoBean;
    }

    @Override
    public final void onClick(View view) {
        // The group and child positions serve only this console trace; the staff bean captured at
        // bind time supplies the phone.
        System.out.println("group:" + this.groupPosition + ",child:" + this.childPosition);
        Intent intent = new Intent(adapter.activity.context, Personal_Card.class);
        intent.putExtra(Personal_Card.TAG, "enterprise");
        Logger.debug("ePersonal phone :" + this.staff.getPhone());
        intent.putExtra("phone", this.staff.getPhone());
        adapter.activity.context.startActivity(intent);
    }
}
