/*
 * View holder for a file message row that also carries an OK/cancel button panel. The constructor
 * looks up every child view once through ViewFinder.findChild, and the setters afterwards only
 * change text, visibility or background on those cached views. It matches FileMessageHolder plus
 * the button panel and its two buttons, so the inflated layout must contain every id looked up
 * here.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.ViewFinder;

/**
 * 带按钮组的文件消息视图结构
 * 
 */
final class FileActionHolder extends ViewFinder{
	final MessageAdapter owner;
	public AvatarViewHolder viewHelper;
	public TextView chatTimeView;
	View view2;
	public TextView fileIconView;
	public TextView fileNameView;
	public TextView fileSizeView;
	public ImageView statusIcon;
	public TextView fileDateView;
	public RelativeLayout levelPanel;
	public TextView levelView;
	public LinearLayout buttonPanel;
	public Button okButton;
	public Button cancelButton;
	public FrameLayout lineLayout;

	public FileActionHolder(MessageAdapter ownerzd, View view) {
		super(view);
		owner = ownerzd;

		view2 = view;
		// Avatar views are found by a separate helper over the same root view.
		viewHelper = new AvatarViewHolder(view2);
		chatTimeView = (TextView) findChild(R.id.chat_time);
		statusIcon = (ImageView) findChild(R.id.status_messageDetail_to);
		fileIconView = (TextView) findChild(R.id.file_type_icon);
		fileNameView = (TextView) findChild(R.id.file_name);
		fileSizeView = (TextView) findChild(R.id.file_size);
		fileDateView = (TextView) findChild(R.id.file_date);
		levelPanel = (RelativeLayout) findChild(R.id.level_panel);
		lineLayout = (FrameLayout) findChild(R.id.line);
		levelView = (TextView) findChild(R.id.level);
		okButton = (Button) findChild(R.id.btn_ok);
		cancelButton = (Button) findChild(R.id.btn_cancel);
		buttonPanel = (LinearLayout) findChild(R.id.btn_panel);
	}
	public final void setLevelText(String text) {
		levelView.setText(text);
	}
	public final void setPanelVisible(boolean visible) {
		levelPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	public final void setChatTime(String text) {
		chatTimeView.setText(text);
	}

	/**
	 * 设置消息时间与头区域之间的间距,设置消息时间的显示
	 * @param visible
	 */
	public final void setTimeAndLineVisible(boolean visible){
		// The spacer line and the chat time are always shown or hidden together. setChatTime
		// changes only the text, so a caller must use this method to show them.
		lineLayout.setVisibility(visible?View.VISIBLE:View.GONE);
		chatTimeView.setVisibility(visible?View.VISIBLE:View.GONE);
	}
	public final void setFileSize(String text) {
		fileSizeView.setText(text);
	}

	/**
	 * 设置按钮组是否可见
	 * @param visible
	 */
	public final void setButtonsVisible(boolean visible){
		// Hiding uses GONE, so the panel takes no space in the row layout while hidden.
		buttonPanel.setVisibility(visible?View.VISIBLE:View.GONE);
	}

	public final void setFileName(String text) {
		fileNameView.setText(text);
	}

	public final void setFileDate(String fileDate) {
		// The date view is made visible on every call, so a caller that wants it hidden must hide
		// it afterwards.
		fileDateView.setVisibility(View.VISIBLE);
		fileDateView.setText(fileDate);
	}
	public final void setFileIcon(String fileName) {

		// The checks run in this order and the first match wins, so a name accepted by more than
		// one FileUtils test gets the earlier icon. Any name that matches none gets the generic
		// icon.
		if (FileUtils.isImage(fileName)) {
			fileIconView.setBackgroundResource(R.drawable.file_icon_image);
		} else if (FileUtils.isVideo(fileName)) {
			fileIconView.setBackgroundResource(R.drawable.file_icon_video);
		} else if (FileUtils.isMusic(fileName)) {
			fileIconView.setBackgroundResource(R.drawable.file_icon_music);
		} else if (FileUtils.isOffice(fileName)) {
			fileIconView.setBackgroundResource(R.drawable.file_icon_office);
		} else {
			fileIconView.setBackgroundResource(R.drawable.file_icon_other);
		}

	}
}
