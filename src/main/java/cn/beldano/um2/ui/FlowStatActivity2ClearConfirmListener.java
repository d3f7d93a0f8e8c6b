/*
 * Confirmed reset of flow statistics for FlowStatActivity2, working on the activity's app2. It
 * clears and saves flowStats, stamps the clear time, zeroes the call duration and flow totals,
 * stores them in UM2config, and shows the new start time.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * 流量统计页面的"确定"按键的监听事件
 * 
 * <p>用于流量统计清除流量的确认框，设置清除流量的配置数据
 */
final class FlowStatActivity2ClearConfirmListener implements DialogInterface.OnClickListener {
	final FlowStatActivity2ClearClickListener listener;
	FlowStatActivity2ClearConfirmListener(FlowStatActivity2ClearClickListener listener) {
		this.listener = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		//清除数据库中统计的流量记录
		listener.activity.app2.flowStats.reset();
		// Saving right after reset makes the stored statistics match the cleared in-memory object.
		listener.activity.app2.saveFlowStats("flow", listener.activity.app2.flowStats);
		//更新流量统计时间戳及重置通话时间及流量数据
		listener.activity.app2.clearFlowTimestamp = System.currentTimeMillis();
		listener.activity.app2.totalCallDuration = 0;
		listener.activity.app2.totalCallFlow = 0;
		//更新config文件的清除流量时间戳、通话时长、通话流量数据
		SharedPreferences config = listener.activity.getSharedPreferences("UM2config",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
        editor.putLong("clearFlowTimestamp", listener.activity.app2.clearFlowTimestamp);
        editor.putInt("totalCallDuration", listener.activity.app2.totalCallDuration);
        editor.putInt("totalCallFlow", listener.activity.app2.totalCallFlow);
        // commit is synchronous, so the values are stored before the labels change.
        editor.commit();
        //刷新界面显示的数据
        listener.activity.lastClearTime.setText("统计起始时间:"+listener.activity.dateFormat.format(listener.activity.app2.clearFlowTimestamp));
        // The start-time label is set first; refreshStats then redraws the remaining figures.
        listener.activity.refreshStats();
	}
	
}
