/*
 * Immutable row of the call-select dialog: a number's display label and whether its icon is drawn,
 * both fixed by the constructor and never changed here.
 */
package cn.beldano.um2.adapter;

/**
 * One number of the call-select dialog; the icon marks a UM user.
 */
public final class CallSelectItem {
	private boolean iconShown;
	private String label;

	public CallSelectItem(boolean iconShown, String label) {
		this.iconShown = iconShown;
		this.label = label;
	}

	public boolean isIconShown() {
		return iconShown;
	}

	public String getLabel() {
		return label;
	}
}
