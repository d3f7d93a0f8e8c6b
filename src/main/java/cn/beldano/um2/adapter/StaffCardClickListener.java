/*
 * Opens the personal card screen for an enterprise staff member when their avatar is clicked.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.ui.Personal_Card;

final class StaffCardClickListener implements
		android.view.View.OnClickListener {

	private final StaffInfoBean staff;

	@Override
	public void onClick(View view) {
		Intent it = new Intent(owner.context, Personal_Card.class);
		// The card screen gets "enterprise" under Personal_Card.TAG, along with the member's
		// phone, which is the key the card uses for this staff member.
		it.putExtra(Personal_Card.TAG, "enterprise");
		it.putExtra("phone", staff.getPhone());
		owner.context.startActivity(it);
	}

	StaffCardClickListener(EnterpriseStaffAdapter enterpriseallperson,
			StaffInfoBean staff) {
		super();
		owner = enterpriseallperson;
		this.staff = staff;
	}
	
	final EnterpriseStaffAdapter owner;
}
