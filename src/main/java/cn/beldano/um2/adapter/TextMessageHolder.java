/*
 * View holder for a text message row. The constructor finds the time, content, address, status and
 * level views once, and the setters change only text or visibility on them.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.ViewFinder;

/**
 * 短消息适配器自定义的消息视图结构
 * 
 */
final class TextMessageHolder extends ViewFinder{
	final MessageAdapter owner;
	public AvatarViewHolder viewHelper;
	public TextView timeView;
	public TextView contentView;
	public ImageView statusIcon;
	public TextView addressView;
	public FrameLayout lineLayout;
	View view2;
	public RelativeLayout levelPanel;
	public TextView levelView;

	public TextMessageHolder(MessageAdapter ownerzd, View view) {
		super(view);
		owner = ownerzd;

		view2 = view;
		// AvatarViewHolder wraps the same root view to manage the avatar parts.
		viewHelper = new AvatarViewHolder(view2);
		timeView = (TextView) findChild(R.id.chat_time);
		contentView = (TextView) findChild(R.id.content_messageDetail_to);
		addressView = (TextView) findChild(R.id.content_messageDetail_addressinfor_to);
		lineLayout = (FrameLayout) findChild(R.id.line);
		statusIcon = (ImageView) findChild(R.id.status_messageDetail_to);

		levelPanel = (RelativeLayout) findChild(R.id.level_panel);
		lineLayout = (FrameLayout) findChild(R.id.line);
		levelView = (TextView) findChild(R.id.level);
	}

	public final void setTime(String text) {
		// Only the text is set, so the label stays hidden if setTimeVisible(false) was called
		// earlier.
		timeView.setText(text);
	}

	public final void setAddress(String text) {
		addressView.setText(text);
	}
	

	public final void setTimeVisible(boolean visible) {
		// The spacer line and time label are shown or hidden together. setTime changes only the
		// text, so a caller must call this to show the time.
		lineLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		timeView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
