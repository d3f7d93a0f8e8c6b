/*
 * Opens the personal card screen for a staff member when the row is tapped, starting it from the
 * activity's context.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;

final class StaffClickListener implements View.OnClickListener {

        private final EnterpriseStaffAdapter adapter;
        private final int groupIndex;
        private final int childIndex;
        private final StaffInfoBean staff;

        StaffClickListener(EnterpriseStaffAdapter adapter, int groupIndex, int childIndex, StaffInfoBean staff) {
            this.adapter = adapter;
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
            this.staff = staff;
        }

        @Override
		public final void onClick(View v) {
			// The group and child positions are only logged; the card receives just the enterprise
			// tag under Personal_Card.TAG and the staff phone.
			System.out.println("group:" + groupIndex + ",child:" + childIndex);
			Intent ePersonal = new Intent(adapter.activity.context, Personal_Card.class);
			ePersonal.putExtra(Personal_Card.TAG, "enterprise");
			Logger.info("ePersonal phone :" + staff.getPhone());
			ePersonal.putExtra("phone", staff.getPhone());
			adapter.activity.context.startActivity(ePersonal);
		}
    }
