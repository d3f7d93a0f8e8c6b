/*
 * View holder for a message row with confirm buttons. All children, including the size, delay and
 * button-panel views, are found once in the constructor, and the setters change text, background
 * or visibility on them. The content view uses the from-side id, while the other holders here use
 * the to-side id.
 */
package cn.beldano.um2.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.ViewFinder;

/**
 * 带确认按钮的消息视图结构
 * 
 */
final class RequestHolder extends ViewFinder{
	final MessageAdapter owner;
	public AvatarViewHolder viewHelper;
	public TextView contentView;
	public TextView sizeView;
	public TextView delayView;
	public Button okButton;
	public Button cancelButton;
	public LinearLayout buttonPanel;
	public RelativeLayout levelPanel;
	public TextView levelView;
	View view2;
	public TextView chatTimeView;
	public FrameLayout lineLayout;

	public RequestHolder(MessageAdapter ownerzd, View view) {
		super(view);
		owner = ownerzd;
		view2 = view;
		viewHelper = new AvatarViewHolder(view2);
		contentView = (TextView) findChild(R.id.content_messageDetail_from);
		sizeView = (TextView) findChild(R.id.prompt_messageDetail_size);
		delayView = (TextView) findChild(R.id.prompt_messageDetail_delay);
		chatTimeView = (TextView) findChild(R.id.chat_time);

		okButton = (Button) findChild(R.id.btn_ok);
		cancelButton = (Button) findChild(R.id.btn_cancel);
		buttonPanel = (LinearLayout) findChild(R.id.btn_panel);

		levelPanel = (RelativeLayout) findChild(R.id.level_panel);
		levelView = (TextView) findChild(R.id.level);
		lineLayout = (FrameLayout) findChild(R.id.line);
	}
	public final void setBitmap(Bitmap bitmap) {
		// The bitmap becomes the content view's background through a new BitmapDrawable, so any
		// text already on that view stays.
		contentView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}
	public final void setLevelText(String text) {
		levelView.setText(text);
	}
	public final void setPanelVisible(boolean visible) {
		levelPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	public final void setDelayText(String text) {
		delayView.setText(text);
	}

	public final void setTimeAndLineVisible(boolean isSameDay){
		// True shows both the time and the spacer line, and false hides both.
		chatTimeView.setVisibility(isSameDay?View.VISIBLE:View.GONE);
		lineLayout.setVisibility(isSameDay?View.VISIBLE:View.GONE);
	}

	public final void setSizeText(String text) {
		// The size view is forced visible on every call, so hiding it again needs a direct change
		// to sizeView.
		sizeView.setVisibility(View.VISIBLE);
		sizeView.setText(text);
	}

	public final void setButtonsVisible(boolean visible){
		buttonPanel.setVisibility(visible?View.VISIBLE:View.GONE);
	}
	public final void setChatTime(String text) {
        // Any time text also makes the time row and spacer line visible.
        setTimeAndLineVisible(true);
		chatTimeView.setText(text);
	}
	
}
