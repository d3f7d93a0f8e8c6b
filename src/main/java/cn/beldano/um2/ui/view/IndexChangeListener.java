/*
 * Receives the newly chosen row index after a MessagePopupMenu item is tapped and the popup has
 * closed.
 */
package cn.beldano.um2.ui.view;

public abstract interface IndexChangeListener {
	public abstract void onIndexChanged(int index);
}
