/*
 * Long-press handler for the message list that asks for confirmation before deleting. Cursor-mode
 * rows other than enterprise notices get a dialog whose confirm button runs
 * MessageDeleteConfirmListener. Circle-mode rows other than type 5 get one that runs
 * CircleMessageDeleteConfirmListener. The listener passes itself to those handlers, which reach
 * MessageActivity through its activity field.
 */
package cn.beldano.um2.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.R;
import cn.beldano.um2.adapter.MessageListAdapter;
import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.toolKits.Logger;

final class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final MessageActivity activity;

	MessageItemLongClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	public final boolean onItemLongClick(AdapterView adapterView, View view,
			int position, long id) {

		if (activity.useCursorMode) {
			CallRecord2 item = (CallRecord2) activity.cursorAdapter.items
					.get(position);
			if (item.getFlag() == MessageListAdapter.noticeType)
				Logger.info("TYPE_ENTERPRISE_NOTICE Item OnLongPress");
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity);
				builder.setTitle(R.string.prompt);
				// The per-name text is the default; flag 1 and flag 2 replace it with texts that
				// delete every record of that request kind.
				builder.setMessage("确定删除与“" + item.getName() + "”的会话？");
				if (item.getFlag() == 1)
					builder.setMessage("确定删除“圈子请求消息”全部记录？");
				else if (item.getFlag() == 2)
					builder.setMessage("确定删除“名片请求消息”全部记录？");
				builder.setPositiveButton(R.string.confirm,
						new MessageDeleteConfirmListener(this, item));
				// Cancel has no listener, so it only dismisses the dialog.
				builder.setNegativeButton(R.string.cancel, null).show();
			}
		} else {
			CircleBean item = (CircleBean) activity.listAdapter.items.get(position);
			if (item.getCircleType() != 5) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						activity);
				builder1.setTitle(R.string.prompt);
				builder1.setMessage(R.string.delete_onecirclemessage_prompt);
				builder1.setPositiveButton(R.string.confirm,
						new CircleMessageDeleteConfirmListener(this,item));
				builder1.setNegativeButton(R.string.cancel, null).show();
			}
		}
		// Returning true consumes the long press so a normal item click does not also fire.
		return true;

	}
}
