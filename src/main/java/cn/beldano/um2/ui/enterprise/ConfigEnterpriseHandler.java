/*
 * Updates the enterprise setup screen when messages arrive. Message 0 closes any progress dialog
 * and toasts the text in msg.obj. Message 1 closes the dialog and shows an alert with the new
 * enterprise's org id, and that alert's button goes through CloseActivityDialogListener. Any other
 * code does nothing.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.ToastUtil;

final class ConfigEnterpriseHandler extends Handler {
	final ConfigEnterpriseActivity activity;
	ConfigEnterpriseHandler(final ConfigEnterpriseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// This runs before the switch, so the soft keyboard is hidden for every message, including
		// unknown codes.
		activity.toggleKeyboard(activity.getCurrentFocus(),false);
		switch (msg.what) {
		case 0:
			if(activity.progressDialog!=null){
				activity.progressDialog.dismiss();
			}
			// Case 0 needs a non-null msg.obj, because its toString result becomes the toast text.
			ToastUtil.showShortToast(activity.context, ""+msg.obj.toString());
			break;
		case 1:
			activity.progressDialog.dismiss();
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity.context);
			dialog.setMessage("注册成功，企业号为:"+activity.enterprise.getOrgId());
			dialog.setNegativeButton("确定", new CloseActivityDialogListener(this));
			dialog.show();
			break;
		default:
			break;
		}
	}
}
