/*
 * View holder for a voice message row. Child views are found once in the constructor, and the
 * setters fill in the chat time, the duration label and the play-button area.
 */
package cn.beldano.um2.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.ViewFinder;

/**
 * 语音消息的视图结构
 * 
 */
final class VoiceMessageHolder extends ViewFinder{
	final MessageAdapter owner;
	public AvatarViewHolder viewHelper;
	public TextView chatTimeView;
	public TextView contentView;
	public ImageView statusIcon;
	public TextView voiceTimeView;
	public FrameLayout lineLayout;
	View view2;
	public RelativeLayout levelPanel;
	public TextView levelView;

	public VoiceMessageHolder(MessageAdapter ownerzd, View view) {
		super(view);
		owner = ownerzd;

		view2 = view;
		viewHelper = new AvatarViewHolder(view2);
		chatTimeView = (TextView) findChild(R.id.chat_time);
		contentView = (TextView) findChild(R.id.content_messageDetail_to);
		voiceTimeView = (TextView) findChild(R.id.content_messageDetail_voicetime_to);
		lineLayout = (FrameLayout) findChild(R.id.line);
		statusIcon = (ImageView) findChild(R.id.status_messageDetail_to);

		levelPanel = (RelativeLayout) findChild(R.id.level_panel);
		lineLayout = (FrameLayout) findChild(R.id.line);
		levelView = (TextView) findChild(R.id.level);
	}

	public final void setLevelText(String text) {
		levelView.setText(text);
	}
	public final void setPanelVisible(boolean visible) {
		levelPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	/**
	 * 设置显示消息时间
	 * @param text
	 */
	public final void setChatTime(String text) {

		// Only the text changes. Visibility comes from setTimeAndLineVisible.
		chatTimeView.setText(text);
	}
	/**
	 * 设置时间与头区域的空隙及时间是否可见
	 * @param visible
	 */
	public final void setTimeAndLineVisible(boolean visible){
		// Line and time always share one visibility, and GONE removes both from the layout.
		lineLayout.setVisibility(visible?View.VISIBLE:View.GONE);
		chatTimeView.setVisibility(visible?View.VISIBLE:View.GONE);
	}
	public final void setVoiceTime(String text) {
		// A unit suffix is appended, so "12" shows as "12 秒".
		voiceTimeView.setText(text + " 秒");
	}
	/**
	 * 设置语音播放按钮占位符
	 * @param visible
	 */
	public final void setPlaceholder(boolean visible){
		// Placeholder mode gives the content view an empty drawable and "..." text. Turning it off
		// restores the voice background but leaves the text as it was last set.
		if(visible){
			contentView.setBackgroundDrawable(new BitmapDrawable());
			contentView.setText("...");
		}else{
			contentView.setBackgroundResource(R.drawable.leaving_voice_message_middle);
		}

	}

}
