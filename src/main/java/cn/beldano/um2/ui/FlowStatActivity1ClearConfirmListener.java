/*
 * Confirmed reset of flow statistics for FlowStatActivity1. It clears and saves flowStats, stamps
 * the clear time, zeroes the call duration and flow totals, stores those three values in
 * UM2config, and then updates the screen.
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
final class FlowStatActivity1ClearConfirmListener implements DialogInterface.OnClickListener {
	final FlowStatActivity1ClearClickListener listener;
	FlowStatActivity1ClearConfirmListener(FlowStatActivity1ClearClickListener listener) {
		this.listener = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		//清除数据库中统计的流量记录
		listener.activity.app.flowStats.reset();
		listener.activity.app.saveFlowStats("flow", listener.activity.app.flowStats);
		//更新流量统计时间戳及重置通话时间及流量数据
		listener.activity.app.clearFlowTimestamp = System.currentTimeMillis();
		listener.activity.app.totalCallDuration = 0;
		listener.activity.app.totalCallFlow = 0;
		//更新config文件的清除流量时间戳、通话时长、通话流量数据
		SharedPreferences config = listener.activity.getSharedPreferences("UM2config",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
        editor.putLong("clearFlowTimestamp", listener.activity.app.clearFlowTimestamp);
        editor.putInt("totalCallDuration", listener.activity.app.totalCallDuration);
        editor.putInt("totalCallFlow", listener.activity.app.totalCallFlow);
        // commit is synchronous, so the values are stored before the display is redrawn.
        editor.commit();
        //刷新界面显示的数据
        listener.activity.lastClearTime.setText(listener.activity.dateFormat.format(listener.activity.app.clearFlowTimestamp));
        // Unlike the other flow screen, this one redraws its figures by calling refreshStats
        // and does not set each label by hand.
        listener.activity.refreshStats();
	}
	
}
