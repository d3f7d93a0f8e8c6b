/*
 * Long-click handler that always returns false, so the event is not consumed and other long-click
 * handling may still run.
 */
package cn.beldano.um2.adapter;

import android.view.View;

final class BlankLongClickListener implements View.OnLongClickListener {

	final MessageAdapter adapter;

	BlankLongClickListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View v) {
		return false;
	}

}
