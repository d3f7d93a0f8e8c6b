/*
 * Clear-button handler for FlowStatActivity2 that shows a confirmation dialog. Cancel only
 * dismisses the dialog; confirm runs FlowStatActivity2ClearConfirmListener.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.R;

/**
 * 流量统计页面清除流量的监听事件
 * 
 * <p>用于点击时弹出确认框
 */
final class FlowStatActivity2ClearClickListener implements View.OnClickListener {
	final FlowStatActivity2 activity;

	FlowStatActivity2ClearClickListener(FlowStatActivity2 activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.delete_flow_title);
		dialog.setMessage(R.string.delete_flow_prompt);
		dialog.setNegativeButton(R.string.cancel,null);
		// The confirm listener receives this listener and reaches the activity and its app2
		// through the activity field.
		dialog.setPositiveButton(R.string.confirm, new FlowStatActivity2ClearConfirmListener(this));
		dialog.show();
	}

}
