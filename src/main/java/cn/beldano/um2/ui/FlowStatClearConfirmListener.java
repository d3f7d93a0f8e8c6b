/*
 * Confirmed reset of flow statistics for FlowStatActivity. It first shows zero in the four flow
 * and duration labels, then clears and saves flowStats, stamps the clear time, zeroes the call
 * totals, stores them in UM2config, and shows the new clear time.
 */
package cn.beldano.um2.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.StringUtils;

/**
 * 流量统计页面的"确定"按键的监听事件
 * 
 * <p>用于流量统计清除流量的确认框，设置清除流量的配置数据
 */
final class FlowStatClearConfirmListener implements DialogInterface.OnClickListener {
	final FlowStatClearClickListener listener;
	FlowStatClearConfirmListener(FlowStatClearClickListener listener) {
		this.listener = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		//清空界面已显示的数据
		listener.activity.totalCallFlowView.setText(listener.activity.getString(R.string.total_call_flow_colon)+"0Bytes");
		listener.activity.totalCallDurationView.setText(listener.activity.getString(R.string.total_call_duration_colon)+StringUtils.formatDuration(0L));
		listener.activity.monthFlowView.setText(listener.activity.getString(R.string.month_flow_colon)+"0Bytes");
		listener.activity.totalFlowView.setText(listener.activity.getString(R.string.total_flow_colon)+"0Bytes");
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
        // commit is synchronous, so the values are stored before the last label changes.
        editor.commit();
        // This label uses the activity's sdf to format the timestamp that was just stored.
        listener.activity.lastTimeClearedView.setText(listener.activity.getString(R.string.last_time_cleared_colon)+listener.activity.sdf.format(listener.activity.app.clearFlowTimestamp));
	}
	
}
