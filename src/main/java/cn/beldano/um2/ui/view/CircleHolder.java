/*
 * Looks up the circle header views once from the activity's current layout and fills them. The
 * activity must already have set a layout with these ids, or the fields are null.
 */
package cn.beldano.um2.ui.view;

import android.app.Activity;
import android.widget.TextView;

import cn.beldano.um2.R;

/**
 * 圈子相关视图辅助类
 */
public final class CircleHolder {
	public TextView circleIcon, circleName, circleId, circleCount,circleRemark;
	Activity activity;

	public CircleHolder(Activity activity) {
		super();
		this.activity = activity;
		circleIcon = (TextView) activity.findViewById(R.id.circle_icon);
		circleName = (TextView) activity.findViewById(R.id.circle_name);
		circleId = (TextView) activity.findViewById(R.id.circle_id);
		circleCount = (TextView) activity.findViewById(R.id.circle_count);
		circleRemark =(TextView) activity.findViewById(R.id.cirlce_remark);
	}

	public final void setCircleInfo(String icon, String name, String id,
			String count) {
		circleIcon.setText(icon);
		circleName.setText(name);
		// The id and count get fixed labels: id 123 shows as the circle-number prefix followed by
		// 123, and count 8 shows as 8 followed by the people suffix.
		circleId.setText("圈号：" + id);
		circleCount.setText(count + "人");
	}
}
