/*
 * Holds one popup menu row: an icon drawable id and a title, fixed at construction. The title-only
 * constructor passes id 0, which hasIcon reports as no icon.
 */
package cn.beldano.um2.ui.view;

/**
 * One row of an ActionPopup: an optional icon (drawable id, 0 = none) and a title.
 */
public final class PopupMenuItem {
	private int iconRes;
	private String title;

	public PopupMenuItem(int iconRes, String title) {
		this.iconRes = iconRes;
		this.title = title;
	}

	public PopupMenuItem(String title) {
		this(0, title);
	}

	public final boolean hasIcon() {
		return this.iconRes != 0;
	}

	public final int getIconRes() {
		return this.iconRes;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void initView() {
	}
}
