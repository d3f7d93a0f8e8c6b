/*
 * Finds the name, department, status and resend views of one notice status row, plus an avatar
 * holder, through the ViewFinder base. The two shared colors mark normal and failed statuses.
 */
package cn.beldano.um2.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.ViewFinder;

final class StatusViewHolder extends ViewFinder {
	
	public static int colorNormal = Color.parseColor("#6cba6c");
	public static int colorError = Color.parseColor("#ed7265");
	
	TextView nameView;
	TextView numberView;
	TextView statusView;
	TextView resendView;
	/**
	 * Java runs field initializers after super(view) returns, so anything the base constructor
	 * sets is already in place here.
	 */
	AvatarViewHolder avatarView = new AvatarViewHolder(view);
	
	public StatusViewHolder(View view) {
		super(view);
		nameView = (TextView) findChild(R.id.contactName_contact);
		numberView = (TextView) findChild(R.id.contactNum_contact);
		statusView = (TextView) findChild(R.id.status);
		resendView = (TextView) findChild(R.id.resend);
	}
}
