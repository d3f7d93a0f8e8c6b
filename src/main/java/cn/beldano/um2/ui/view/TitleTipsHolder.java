/*
 * Finds the left and right tip text views in the activity's current layout and exposes them for
 * callers to fill. Unlike TitleBar, it has no null checks: activity must be non-null, and views
 * missing from the layout leave the fields null.
 */
package cn.beldano.um2.ui.view;

import android.app.Activity;
import android.widget.TextView;

import cn.beldano.um2.R;

public final class TitleTipsHolder {
	Activity activity;
	public TextView leftTips;
	public TextView rightTips;

	public TitleTipsHolder(Activity activity) {
		this.activity = activity;
		this.leftTips = ((TextView) this.activity.findViewById(R.id.left_tips));
		this.rightTips = ((TextView) this.activity
				.findViewById(R.id.right_tips));
	}
}
