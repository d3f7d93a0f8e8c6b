/*
 * Long-click handler that returns false every time, leaving the long press unconsumed for any
 * other handling.
 */
package cn.beldano.um2.adapter;

import android.view.View;

final class BlankLongClickListener2 implements View.OnLongClickListener {

	final MessageAdapter adapter;

	BlankLongClickListener2(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View v) {
		return false;
	}

}
