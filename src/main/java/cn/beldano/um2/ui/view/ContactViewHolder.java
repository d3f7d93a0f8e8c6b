/*
 * Binds a contact row's views once in the constructor, with the status text and both action
 * buttons hidden at first. setStatus and setButtonsVisible reveal them for each row, and
 * setSexIcon swaps the gender background.
 */
package cn.beldano.um2.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.R;

/**
 * 对话联系人显示相关视图
 */
public final class ContactViewHolder {
	View rootView;

	public TextView icon, name, umid, city, status, chatTime;
	ImageView sexIcon;
	public Button btnYes, btnNo;

	public ContactViewHolder(View rootView) {
		super();
		this.rootView = rootView;
		icon = findTextView(R.id.icon);
		name = findTextView(R.id.name);
		umid = findTextView(R.id.umid);
		city = findTextView(R.id.city);
		status = findTextView(R.id.status);
		chatTime = findTextView(R.id.chat_time);
		sexIcon = (ImageView) this.rootView.findViewById(R.id.sex);
		btnYes = findButton(R.id.btn_yes);
		btnNo = findButton(R.id.btn_no);
		// Hidden by default so that a row shows no status or buttons until the caller sets them.
		status.setVisibility(View.GONE);
		btnYes.setVisibility(View.GONE);
		btnNo.setVisibility(View.GONE);
	}

	private TextView findTextView(int resId) {
		return (TextView) rootView.findViewById(resId);
	}

	private Button findButton(int resId) {
		return (Button) rootView.findViewById(resId);
	}

	public final void setStatus(int ret) {
		// Every call makes the status visible, even for codes that map to no text.
		status.setVisibility(View.VISIBLE);
		String status_text = "";
		// Code 0 shows the exchanged label, 1 ignored, 4 saved to local contacts and 2 a single
		// space. Any other code keeps the empty string, so 3 gives a visible but blank status.
		switch (ret) {
		case 0:
			status_text = "已交换";
			break;
		case 2:
			status_text = " ";
			break;
		case 4:
			status_text = "已保存至本地通讯录";
			break;
		case 1:
			status_text = "已忽略";
			break;
		default:
			break;
		}
		status.setText(status_text);

	}

	public final void setButtonsVisible(boolean visible) {
		// Both buttons always change together; one cannot be shown alone.
		if (visible) {
			btnYes.setVisibility(View.VISIBLE);
			btnNo.setVisibility(View.VISIBLE);
		} else {
			btnYes.setVisibility(View.GONE);
			btnNo.setVisibility(View.GONE);
		}
	}

	public final void setSexIcon(boolean isMan) {
		if (isMan) {
			sexIcon.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_boy);
		} else {
			sexIcon.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_girl);
		}
	}
}
