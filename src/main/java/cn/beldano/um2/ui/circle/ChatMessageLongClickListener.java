/*
 * On a long press, offers copy, delete-one and delete-all actions for the pressed message. The
 * message is taken from the adapter's list by position. MessageActionDialogListener handles the
 * chosen index 0, 1 or 2.
 */
package cn.beldano.um2.ui.circle;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.store.CircleRecord;

final class ChatMessageLongClickListener implements AdapterView.OnItemLongClickListener {
	final Circle_Chat chat;

	ChatMessageLongClickListener(Circle_Chat chat) {
		this.chat = chat;
	}

	public final boolean onItemLongClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		CircleRecord message = (CircleRecord) this.chat.messageAdapter.messages.get(arg2);
		// The order of this array must match the switch cases in MessageActionDialogListener.
		String[] actions = { this.chat.getString(R.string.copy),
				this.chat.getString(R.string.chat_del_one),
				this.chat.getString(R.string.chat_del_alllog) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this.chat);
		builder.setTitle(R.string.prompt);
		builder.setItems(actions, new MessageActionDialogListener(this, message));
		builder.setPositiveButton(R.string.cancel, null).show();
		// Returning false leaves the long press unconsumed, so a normal item click can also fire.
		return false;
	}
}
