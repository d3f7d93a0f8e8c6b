/*
 * On confirm, passes the dialog's style value and the item at the adapter's selected index to the
 * callback, then closes the dialog.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

//确认按键点击事件监听器
final class AddressConfirmListener implements View.OnClickListener {
	//所属地址对话框
	final AddressDialog owner;

	AddressConfirmListener(AddressDialog addressDialog) {
		super();
		this.owner = addressDialog;
	}

	@Override
	public final void onClick(View v) {
		owner.callback.onSelected(owner.getStyle(), (String) owner.items
				.get(owner.adapter.getSelected()));
		owner.dismiss();
	}
}
