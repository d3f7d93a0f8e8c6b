package cn.beldano.um2.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通话记录 item 的辅助holder 方便调用
 */
final class CallLogViewHolder {
	/**
	 * One icon per call type: incoming, outgoing or missed, each in a normal and a um version.
	 */
	ImageView statusIcon;   //呼入 呼出 未接 呼入um 呼出 um 未接um
	TextView dayText;       //显示 呼叫发生的 日期
	TextView callTimeText;  //时长
	TextView timeText;      //时间
}
