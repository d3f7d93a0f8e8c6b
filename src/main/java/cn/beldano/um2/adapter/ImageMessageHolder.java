/*
 * View holder for an image message row. Child views are looked up once in the constructor, and the
 * picture is shown as the content view's background. The file size is formatted by
 * StringUtils.formatFlow before display.
 */
package cn.beldano.um2.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.ViewFinder;

/**
 * 图片消息适配器自定义的消息视图结构
 * 
 */
final class ImageMessageHolder extends ViewFinder{
	final MessageAdapter owner;
	public AvatarViewHolder viewHelper;
	public ImageView statusIcon;
	// 显示消息内容
	public TextView contentView;
	public TextView sizeView;
	public TextView dateView;
	public RelativeLayout levelPanel;
	public TextView levelView;

	View view2;
	public TextView chatTimeView;
	public FrameLayout lineLayout;
	public ImageMessageHolder(MessageAdapter ownerzd, View view) {
		super(view);
		owner = ownerzd;
		view2 = view;
		viewHelper = new AvatarViewHolder(view2);
		chatTimeView = (TextView) findChild(R.id.chat_time);
		statusIcon = (ImageView) findChild(R.id.status_messageDetail_to);
		contentView = (TextView) findChild(R.id.content_messageDetail_to);
		sizeView = (TextView) findChild(R.id.prompt_messageDetail_size);
		dateView = (TextView) findChild(R.id.prompt_messageDetail_date);
		levelPanel = (RelativeLayout) findChild(R.id.level_panel);
		levelView = (TextView) findChild(R.id.level);
		// The date view starts hidden, and no method in this holder shows it again.
		dateView.setVisibility(View.GONE);
		lineLayout = (FrameLayout) findChild(R.id.line);
	}
	public final void setSize(long filesize) {
		// The raw byte count is passed to formatFlow, so the label shows that method's formatted
		// text rather than the number itself.
		sizeView.setText(StringUtils.formatFlow(filesize));
	}
	public final void setBitmap(Bitmap bitmap) {
		// Each call wraps the bitmap in a new BitmapDrawable and sets it as the background,
		// leaving the content view's text untouched.
		contentView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}
	public final void setLevelText(String text) {
		levelView.setText(text);
	}
	public final void setPanelVisible(boolean visible) {
		levelPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	/**
	 * 显示消息时间，并显示时间与头区域之间的间距
	 * @param chatTime
	 */
	public final void setChatTime(String chatTime){
		// Setting a time always makes the time and spacer line visible. Hiding them again needs
		// setTimeAndLineVisible(false) after this call.
		setTimeAndLineVisible(true);
		chatTimeView.setText(chatTime);
	}
	/**
	 * 设置消息时间与头区域之间的间距,设置消息时间的显示
	 * @param visible
	 */
	public final void setTimeAndLineVisible(boolean visible){
		chatTimeView.setVisibility(visible?View.VISIBLE:View.GONE);
		lineLayout.setVisibility(visible?View.VISIBLE:View.GONE);
	}
}
