/*
 * Handles a click in Circle_AdminMember. When networkMode is anything other than 2, it shows an
 * offline prompt with confirm and cancel buttons. Otherwise it finishes the activity directly.
 */
package cn.beldano.um2.ui.circle;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.data.MyApp;

final class AdminMemberOfflineClickListener implements View.OnClickListener {
	final Circle_AdminMember member;

	AdminMemberOfflineClickListener(Circle_AdminMember member) {
		this.member = member;
	}

	public final void onClick(View v) {
		if (MyApp.instance.networkMode != 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(member.context);
			builder.setMessage("当前软件离线，请检查网络连接稍后添加");
			builder.setTitle("提示");
			// Confirm passes this listener to FinishDialogListener. Cancel passes null, so that
			// button only closes the dialog.
			builder.setPositiveButton("确定", new FinishDialogListener(this));
			builder.setNegativeButton("取消", null);
			builder.create().show();
		} else {
			member.finish();
		}
	}
}
