/*
 * Drives one avatar tile in which the icon text view shows a type label on a fixed color, an
 * initial taken from a name, a bitmap or a drawable, while a separate own marker can be shown or
 * hidden. Each setter overwrites the icon's text or background, so the last call decides what is
 * drawn.
 */
package cn.beldano.um2.ui.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.StringUtils;

/**
 * 头像辅助相关视图
 */
public final class AvatarViewHolder {
	//类型名称列表
	String[] typeNames = new String[] { "其他", "家人", "同学", "朋友", "同事",
			"讨论组" };

	View rootView;
	public View ownView;
	public TextView iconView, maskView;

	public AvatarViewHolder(View rootView) {
		super();
		this.rootView = rootView;
		iconView = (TextView) rootView.findViewById(R.id.icon);
		maskView = (TextView) rootView.findViewById(R.id.mask);
		bindOwnView();
	}

	public final void bindOwnView() {
		ownView = rootView.findViewById(R.id.own);
	}

	public final void setType(int type) {
		// Types outside 0 to 5 leave the icon unchanged; for example, setType(6) does nothing.
		if (type >= 0 && type < typeNames.length) {
			iconView.setText(typeNames[type]);
			iconView.setTextSize(16);
			iconView.setBackgroundColor(Color.parseColor("#88cc00"));
		}
	}

	public final void setBitmap(Bitmap bm) {
		// 把图片设置为背景
		iconView.setText("");
		BitmapDrawable bmpDraw = new BitmapDrawable(bm);
		iconView.setBackgroundDrawable(bmpDraw);
	}

	public final void setName(String name) {
		setNameText(name, 22.0f);
	}

	public final void setNameText(String name, float size) {
		String caption = StringUtils.getDisplayInitial(name);

		// When StringUtils yields an empty initial, the default contact photo is shown instead of
		// a caption.
		if ("".equals(caption)) {
			setPhotoResource(R.drawable.contact_photo);
		} else {
			// Text, color, size and rounded background are all set together, so a tile that last
			// showed a bitmap or photo is fully switched back to a caption.
			iconView.setText(caption);
			iconView.setTextColor(Color.WHITE);
			iconView.setTextSize(size);
			iconView.setBackgroundResource(R.drawable.corners_bg_icon);
		}
	}

	public final void setOwnVisible(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden marker takes no space in the layout.
		ownView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void setPhotoResource(int resId) {
		iconView.setText("");
		iconView.setBackgroundResource(resId);
	}

	public final void setLabel(String caption, float size) {
		iconView.setText(caption);
		iconView.setTextColor(Color.WHITE);
		iconView.setTextSize(size);
	}
}
