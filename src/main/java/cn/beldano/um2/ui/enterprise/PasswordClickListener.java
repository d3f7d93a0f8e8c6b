/*
 * Opens ModifyPassword in staff-password mode for the staff shown by the holder's activity. It
 * passes that staff's number as the "id" extra, which ModifyPassword reads.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.Intent;
import android.view.View;

final class PasswordClickListener implements View.OnClickListener {
	final CreateEnterpriseHolder holder;

	PasswordClickListener(final CreateEnterpriseHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// goto change password activity
		Intent i = new Intent(this.holder.activity2.context, ModifyPassword.class);
		i.putExtra("mode", ModifyPassword.MODE_STAFF_PASSWORD);
		i.putExtra("id", this.holder.activity2.staff.getStaffNo());
		this.holder.activity2.context.startActivity(i);
	}
}
