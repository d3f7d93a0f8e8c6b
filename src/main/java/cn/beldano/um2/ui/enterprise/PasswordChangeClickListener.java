/*
 * Submit handler of the password form. It checks the inputs, shows a progress dialog and sends the
 * change request for the activity's staffId. It then arms the 15-second timeout message 2, which
 * PasswordChangeHandler reports.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;
import android.view.View;

import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class PasswordChangeClickListener implements
		 View.OnClickListener {
   final ModifyPassword activity;
   PasswordChangeClickListener(ModifyPassword activity1){
   activity = activity1;
   }

   public final void onClick(View view) {
    String mayOldPwd = activity.oldPasswordInput.getText().toString();
    String inputPwd = activity.newPasswordInput.getText().toString();
    // The old password is required only when the mode shows that field; in MODE_HIDE_OLD the
    // field's current text is sent as it is.
    if ((activity.mode != ModifyPassword.MODE_HIDE_OLD) && (StringUtils.isEmpty(mayOldPwd))) {
      ToastUtil.showShortToast(activity.context, "请输入原密码");
      activity.oldPasswordInput.requestFocus();
      return;
    }
    // The new password is always required; focus moves to the empty field so the user can type at
    // once.
    if (StringUtils.isEmpty(inputPwd)) {
      ToastUtil.showShortToast(activity.context, "请输入新密码");
      activity.newPasswordInput.requestFocus();
      return;
    }
    activity.progressDialog = new ProgressDialog(activity.context);
    activity.progressDialog.setTitle("提示");
    activity.progressDialog.setMessage("正在修改密码...");
    activity.progressDialog.show();
    activity.app.enterpriseBus.modifyPassword.sendModifyPassword(activity.staffId, mayOldPwd, inputPwd);
    activity.resultHandler.sendEmptyMessageDelayed(2, 15000L);
   }
}
