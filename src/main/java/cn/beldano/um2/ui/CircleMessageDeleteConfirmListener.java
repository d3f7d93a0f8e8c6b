/*
 * Confirm-button handler for deleting one circle's messages. It deletes them in the message store,
 * then reads back the circle summaries and fills them in from the circle store. It then installs a
 * new adapter on the message list. Each store is opened before use and closed afterwards.
 */
package cn.beldano.um2.ui;

import android.content.DialogInterface;

import cn.beldano.um2.adapter.CircleRequestAdapter;
import cn.beldano.um2.data.store.CircleBean;

import java.util.List;

final class CircleMessageDeleteConfirmListener implements DialogInterface.OnClickListener {
	final MessageItemLongClickListener parent;

	private final CircleBean contact;

	CircleMessageDeleteConfirmListener(MessageItemLongClickListener parent,CircleBean contact) {
        this.parent = parent;
		this.contact = contact;
	}

	public final void onClick(DialogInterface dialog, int which) {

		parent.activity.messageStore.open();
		parent.activity.messageStore.deleteByCircle(contact.getCircleId());
		// The summaries must be read while the message store is still open, and they are the input
		// that loadCircleDetails works from.
		List circles = parent.activity.messageStore.getCircleSummaries();
		parent.activity.messageStore.close();
		parent.activity.circleStore.open();
		List remainingCircles = parent.activity.circleStore
				.loadCircleDetails(circles);
		parent.activity.circleStore.close();
		parent.activity.listAdapter = new CircleRequestAdapter(
				parent.activity, remainingCircles);
		parent.activity.messageList.setAdapter(parent.activity.listAdapter);

	}

}
