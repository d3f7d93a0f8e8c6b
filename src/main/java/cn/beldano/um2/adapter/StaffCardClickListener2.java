/*
 * Opens the Personal_Card screen in its "enterprise" mode for one staff member, passing the phone
 * number as the "phone" extra; NoticeStatusAdapter attaches it to avatars of rows matched to a
 * staff record.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.ui.Personal_Card;

final class StaffCardClickListener2 implements View.OnClickListener {

	private final StaffInfoBean staff;
	final NoticeStatusAdapter adapter;
	
	StaffCardClickListener2(NoticeStatusAdapter adapter,StaffInfoBean staff) {
		this.adapter = adapter;
		this.staff = staff;
	}
	
	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(adapter.context, Personal_Card.class);
		intent.putExtra(Personal_Card.TAG, "enterprise");
		intent.putExtra("phone", staff.getPhone());
		adapter.context.startActivity(intent);
	}

}
