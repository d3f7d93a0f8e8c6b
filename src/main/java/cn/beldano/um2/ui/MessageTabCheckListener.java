/*
 * Tab switch for the message screen. The fragment_msg button sets useCursorMode and loads the
 * cursor list; fragment_circle clears it and loads circles.
 */
package cn.beldano.um2.ui;

import android.widget.RadioGroup;

import cn.beldano.um2.R;

final class MessageTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	private final MessageActivity activity;

	MessageTabCheckListener(MessageActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup radioGroup, int id) {
		switch (id) {
		case R.id.fragment_msg:
			activity.useCursorMode = true;
			activity.loadFromCursor();
			break;
		case R.id.fragment_circle:
			activity.useCursorMode = false;
			activity.loadFromCircles();
			break;
		default:
			break;
		}

	}

}
