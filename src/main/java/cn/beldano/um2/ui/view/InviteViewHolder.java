/*
 * Holds an invite row's views. The constructor only stores the root, so bindViews must run before
 * any setter, otherwise the setters meet null fields. Binding hides the status text and both
 * buttons until setStatus or setButtonsVisible shows them.
 */
package cn.beldano.um2.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.beldano.um2.R;

/**
 * 邀请发送和接收页卡
 */
public final class InviteViewHolder {
	public TextView icon, name, circle, data, status, chatTime, sex, umid;
	public Button btnYes, btnNo;
	public View line;

	View rootView;

	public InviteViewHolder(View rootView) {
		super();
		this.rootView = rootView;
	}

	private TextView findTextView(int resId) {
		return (TextView) rootView.findViewById(resId);
	}

	private Button findButton(int resId) {
		return (Button) rootView.findViewById(resId);
	}

	public final void bindViews() {
		icon = findTextView(R.id.icon);
		name = findTextView(R.id.name);
		circle = findTextView(R.id.circle);
		data = findTextView(R.id.data);
		status = findTextView(R.id.status);
		chatTime = findTextView(R.id.chat_time);
		sex = findTextView(R.id.sex);
		umid = findTextView(R.id.umid);
		btnYes = findButton(R.id.btn_yes);
		btnNo = findButton(R.id.btn_no);
		line = rootView.findViewById(R.id.line);
		status.setVisibility(View.GONE);
		btnYes.setVisibility(View.GONE);
		btnNo.setVisibility(View.GONE);
	}

	public final void setStatus(int statusCode) {
		// The status becomes visible on every call, even when code 8 leaves only a space.
		status.setVisibility(View.VISIBLE);
		// Defaults to the joined label: code 2 shows refused, 8 a single space, and any other
		// code, such as 0 or 5, shows joined.
		String statusText = "已加入";
		switch (statusCode) {
		case 2:
			statusText = "已拒绝";
			break;
		case 8:
			statusText = " ";
			break;
		default:
			break;
		}
		status.setText(statusText);
	}

	public final void setButtonsVisible(boolean visible) {
		if (visible) {
			btnYes.setVisibility(View.VISIBLE);
			btnNo.setVisibility(View.VISIBLE);
		} else {
			btnYes.setVisibility(View.GONE);
			btnNo.setVisibility(View.GONE);
		}
	}
}
