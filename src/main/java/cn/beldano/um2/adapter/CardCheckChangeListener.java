/*
 * Keeps a single-choice selection for the card list. Checking a box stores its row in a static
 * field on the selecting activity, and unchecking resets that field to minus one. Either way the
 * adapter is told to redraw, so the other rows re-read the stored position.
 */
package cn.beldano.um2.adapter;

import android.widget.CompoundButton;

import cn.beldano.um2.ui.PersonalCardSelectActivity;

final class CardCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ContactCardListAdapter adapter;
	private final int position;
	CardCheckChangeListener(ContactCardListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		if (isChecked) {
			PersonalCardSelectActivity.lastSelectedPosition = position;
			adapter.notifyDataSetChanged();
		} else {
			PersonalCardSelectActivity.lastSelectedPosition = -1;
			adapter.notifyDataSetChanged();
		}
	}
}
