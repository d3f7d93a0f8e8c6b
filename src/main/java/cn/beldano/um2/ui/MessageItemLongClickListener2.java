package cn.beldano.um2.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.CallRecord2;

/**
 * Flags 0 (chat) and 3 (circle) ask to delete the session and consume the long press; other flags
 * do not.
 */
final class MessageItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
	final MessageActivity_Ver3 activity;

	MessageItemLongClickListener2(MessageActivity_Ver3 activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		CallRecord2 record = (CallRecord2) activity.displayList.get(position);
		switch (record.getFlag()) {
			default:
				return false;

			case 3:
				activity.confirmDeleteMessage(record, false);
				return true;
			case 0:
				activity.confirmDeleteMessage(record, true);
				return true;
		}
	}
}
