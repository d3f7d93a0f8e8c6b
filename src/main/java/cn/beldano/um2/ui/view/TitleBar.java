/*
 * Wraps an Activity's title bar views. It finds them by id once, makes the left button act as
 * back, and offers setters for the title and the right button. If the left button, right button or
 * title is missing, disabled is set and every setter does nothing. That lets the class be used
 * with layouts that lack a full title bar.
 */
package cn.beldano.um2.ui.view;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;

public final class TitleBar {
	public TextView rightButton;
	public TextView leftButton;
	public TextView titleView;
	public RelativeLayout titlePanel;
	/**
	 * activity must be non-null for the setters to work. With null, every view stays null while
	 * disabled stays false.
	 */
	Activity activity;
	View leftDivider;
	View rightDivider;
	boolean disabled = false;

	public TitleBar(Activity activity) {
		this.activity = activity;
		if (this.activity != null) {
			this.leftButton = ((TextView) this.activity
					.findViewById(R.id.titlebar_left_button));
			this.rightButton = ((TextView) this.activity
					.findViewById(R.id.titlebar_right_button));
			this.titleView = ((TextView) this.activity.findViewById(R.id.titlebar_title));
			// The dividers and titlePanel are looked up but not checked, so they may be null even
			// when the bar is enabled.
			this.leftDivider = this.activity.findViewById(R.id.left_d);
			this.rightDivider = this.activity.findViewById(R.id.right_d);
			this.titlePanel = ((RelativeLayout) this.activity
					.findViewById(R.id.title_panel));
			// Back handling is attached whenever the left button exists, even if the bar then ends
			// up disabled.
			if (this.leftButton != null)
				this.leftButton.setOnClickListener(new TitleBarBackListener(this));
			if ((this.leftButton == null) || (this.rightButton == null)
					|| (this.titleView == null)) {
				this.disabled = true;
				return;
			}
		}
	}

	public final void setRightButtonBackground(int res) {
		if (!this.disabled) {
			// The label is replaced with two spaces before the image background is applied.
			this.rightButton.setText("  ");
			this.rightButton.setBackgroundResource(res);
		}
	}

	public final void setTitleText(Spanned text) {
		if (!this.disabled)
			this.titleView.setText(text);
	}

	public final void setTitleText(String text) {
		if (!this.disabled)
			this.titleView.setText(text);
	}

	public final void setLeftButtonVisible(boolean visible) {
		if (!this.disabled) {
			// GONE rather than INVISIBLE, so a hidden button takes up no layout space.
			int i = View.GONE;
			if (visible)
				i = View.VISIBLE;
			this.leftButton.setVisibility(i);
		}
	}

	public final void setRightButtonText(String text) {
		if (!this.disabled) {
			// Switching to text resets the background to the black button drawable and makes the
			// button visible. This undoes any earlier setRightButtonBackground.
			this.rightButton
					.setBackgroundResource(R.drawable.x_bg_title_btn_black);
			this.rightButton.setText(text);
			setRightButtonVisible(true);
		}
	}

	public final void setRightButtonVisible(boolean visible) {
		if (!this.disabled) {
			int i = View.GONE;
			if (visible)
				i = View.VISIBLE;
			this.rightButton.setVisibility(i);
		}
	}
}
