/*
 * Checks the staff form when the user saves. If the form passes, the staff record goes to the
 * enterprise bus and a progress dialog is shown. The checks run in order: name, department, phone,
 * staff number. Only the first missing item is toasted, and nothing is sent. A delayed message 3
 * on the activity's handler acts as a 15-second timeout, and EditStaffHandler removes it when a
 * reply arrives.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;
import android.view.View;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.AddressBookActivity;

final class EditStaffSaveListener implements View.OnClickListener {
	final EditStaffActivity activity;

	EditStaffSaveListener(final EditStaffActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if(StringUtils.isEmpty(this.activity.staffForm.nameEdit.getText().toString())){
			ToastUtil.showShortToast(this.activity.context, "请填写姓名");
		} else if (StringUtils.isEmpty(this.activity.staffForm.groupEdit.getText().toString()) || this.activity.group == null) {
			ToastUtil.showShortToast(this.activity.context, "请选择部门");
		} else if (StringUtils.isEmpty(this.activity.staffForm.phoneEdit.getText().toString())) {
			ToastUtil.showShortToast(this.activity.context, "请填写手机");
		}
		else if (StringUtils.isEmpty(this.activity.staffForm.staffNoEdit
				.getText().toString())) {
			ToastUtil.showShortToast(this.activity.context, "请填写员工编号");
		} else {
			StaffInfoBean bean = this.activity.staffForm.buildStaffInfo();
			// The bean's type is forced to 0 only when the address book screen exists and its
			// group adapter is in admin mode. Otherwise the type from buildStaffInfo stays.
			if (AddressBookActivity.instance != null) {
				if (AddressBookActivity.instance.groupAdapter.admin) {
					bean.setType(0);
				}
			}
			Logger.debug("sendData:" + bean.toString());
			this.activity.progressDialog = new ProgressDialog(
					this.activity.context);
			this.activity.progressDialog.setTitle("提示");
			this.activity.handler.sendEmptyMessageDelayed(3, 15000);
			// Create mode calls updateStaff and edit mode calls moveStaff. Apart from that, only
			// the dialog message differs.
			if (this.activity.createMode) {
				this.activity.progressDialog.setMessage("正在创建用户...");
				this.activity.app.enterpriseBus.editStaff.updateStaff(bean);
			} else {
				this.activity.progressDialog.setMessage("正在修改用户...");
				this.activity.app.enterpriseBus.editStaff.moveStaff(bean);
			}
			this.activity.progressDialog.show();
			this.activity.toggleKeyboard(v, false);
		}
	}
}
