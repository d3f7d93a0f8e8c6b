/*
 * Starts a call to a staff member when the status icon of a staff row is tapped.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.ToastUtil;

final class StaffCallListener implements View.OnClickListener {

        private final EnterpriseStaffAdapter adapter;

        private final StaffInfoBean staff;

        StaffCallListener(EnterpriseStaffAdapter adapter, StaffInfoBean staff) {
            this.adapter = adapter;
            this.staff = staff;
        }

        @Override
        public final void onClick(View v) {
			// With a network connection and a phone number, members with a positive umid get an
			// in-app call through MyApp; others get a toast and a direct phone call.
			if (ToastUtil.checkNetConnected(adapter.activity.context)) {
				if (staff.getPhone() != null && staff.getPhone().length() > 0) {
					if (staff.getUmid() > 0) {
						MyApp.instance.jumpToCall(adapter.activity.context,
								staff.getPhone(), staff.getName(), staff.getUmid(), 0);
					} else {
						ToastUtil.showShortToast(adapter.activity.context, "非UM用户，自动转为普通电话...");
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + staff.getPhone()));
						adapter.activity.context.startActivity(intent);
					}
				} else {
					MyApp.instance.showNoNetToast(adapter.activity.context);
				}
			} else {
				// Without a network it falls back to a direct call; ACTION_CALL dials at once and
				// needs the CALL_PHONE permission.
				ToastUtil.showShortToast(adapter.activity.context, "不能连接网络，自动转为普通电话...");
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + staff.getPhone()));
				adapter.activity.context.startActivity(intent);
			}
        }
    }
