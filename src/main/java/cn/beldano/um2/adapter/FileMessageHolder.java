/*
 * View holder for a file message row without buttons. The constructor caches each child view once
 * via findChild, and the setters only change text, visibility or the type icon on them. There is
 * no date setter, so the date view keeps its layout visibility unless a caller changes
 * fileDateView directly.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.ViewFinder;

/**
 * 文件消息的视图结构
 * 
 */
final class FileMessageHolder extends ViewFinder{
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
	public FrameLayout lineLayout;
	
	public FileMessageHolder(MessageAdapter ownerzd, View view) {
		super(view);
		owner = ownerzd;

		view2 = view;
		// Avatar lookup is handed to AvatarViewHolder over the same root view.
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
		// Line and time visibility always change together. setChatTime sets only the text and does
		// not make them visible.
		lineLayout.setVisibility(visible?View.VISIBLE:View.GONE);
		chatTimeView.setVisibility(visible?View.VISIBLE:View.GONE);
	}
	public final void setFileSize(String text) {
		fileSizeView.setText(text);
	}


	public final void setFileName(String text) {
		fileNameView.setText(text);
	}


	public final void setFileIcon(String fileName) {
		// The first matching type wins, in the order image, video, music, office. A name that none
		// of the FileUtils checks accepts falls through to the other icon.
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
