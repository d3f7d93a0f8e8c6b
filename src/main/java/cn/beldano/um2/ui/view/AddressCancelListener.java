/*
 * Closes the owning address dialog when cancel is clicked, without calling the selection callback.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

//取消按键自动消失
final class AddressCancelListener implements View.OnClickListener {
	//所属地址对话框
	final AddressDialog owner;
	
	AddressCancelListener(AddressDialog addressDialog) {
		super();
		this.owner = addressDialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dismiss();
	}
}
