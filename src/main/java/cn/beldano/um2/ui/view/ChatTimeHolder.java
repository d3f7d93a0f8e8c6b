/*
 * Finds a chat row's divider line and time views, and hides the line at creation. The line id must
 * resolve to a FrameLayout, or the cast or the setVisibility call fails.
 */
package cn.beldano.um2.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.beldano.um2.R;

public final class ChatTimeHolder {
	final ChatItemHolder owner;
	FrameLayout lineView;
	TextView timeView;
	public ChatTimeHolder(ChatItemHolder owner,View rootView) {
		this.owner=owner;
		this.lineView = (FrameLayout) rootView.findViewById(R.id.line);
		this.timeView = (TextView) rootView.findViewById(R.id.chat_time);
		lineView.setVisibility(View.GONE);
	}
}
