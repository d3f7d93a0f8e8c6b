/*
 * Dialog button handler that uploads a repair request for one phone entry and records its list
 * index for the later delete result.
 */
package cn.beldano.um2.adapter;

import android.content.DialogInterface;

import cn.beldano.um2.data.KeyValueEntry;
import cn.beldano.um2.protocol.RepairContactProtocol;

final class ApplyDialogClickListener implements
		DialogInterface.OnClickListener {
	final DeleteContactClickListener listener;
	private final KeyValueEntry entry;

	private final int index;

	ApplyDialogClickListener(DeleteContactClickListener dccl,
			KeyValueEntry phone, int index) {
		this.listener = dccl;
		this.entry = phone;
		this.index = index;
	}

	/**
	 * The which argument is ignored, so any button given this listener runs the upload. The upload
	 * uses code 1, the entry value and an empty third argument.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		RepairContactProtocol protocol = listener.activity.app.repairContact;
		RepairContactProtocol
				.uploadRepairContact(1, entry.getValue(), "");
		// selectedIndex is set only after the upload call returns; the delete result removes the
		// row at pendingPosition.
		listener.activity.selectedPosition = index;
		cn.beldano.um2.ui.AddressBook_Internet_Repair.pendingPosition = index;
	}
}
