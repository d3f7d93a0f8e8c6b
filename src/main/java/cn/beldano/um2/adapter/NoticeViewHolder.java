/*
 * Holds the child views of one notice row, found by id in the inflated layout, for
 * NoticeListAdapter.getView to fill.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.ViewFinder;

final class NoticeViewHolder extends ViewFinder {
	public ImageView icon;
	public TextView text;
	public Button button;
	public FrameLayout linePanel;
	public TextView timeText;

	final NoticeListAdapter adapter;
	
	NoticeViewHolder(NoticeListAdapter adapter,View view) {
		super(view);
		// Both the receive and send layouts are bound through this holder, and getView writes
		// text, button, linePanel and timeText on each of them.
		icon = (ImageView) findChild(R.id.notice_icon);
		text = (TextView) findChild(R.id.notice_text);
		button = (Button) findChild(R.id.notice_btn);
		linePanel = (FrameLayout) findChild(R.id.line_panel);
		timeText = (TextView) findChild(R.id.chat_time);
		this.adapter = adapter;
	}
}
