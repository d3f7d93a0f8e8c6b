/*
 * Finds the invite bar and its two buttons in the activity's current layout. findView can also
 * read from a root view, but this class's one constructor sets useActivity, so every lookup goes
 * through the activity.
 */
package cn.beldano.um2.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.beldano.um2.R;

/**
 * 邀请BarHolder
 */
public final class InviteBarHolder {
	public LinearLayout inviteBar;
	public Button leftButton, rightButton;
	View rootView;
	
	boolean useActivity = false;
	Activity activity;

	public InviteBarHolder(Activity activity) {
		super();
		this.activity = activity;
		useActivity = true;
		inviteBar = (LinearLayout) findView(R.id.invate_bar);
		leftButton = (Button) findView(R.id.invate_left);
		rightButton = (Button) findView(R.id.invate_right);
	}

	private View findView(int resId) {
		return (useActivity ? activity.findViewById(resId)
				: rootView.findViewById(resId));
	}
}
