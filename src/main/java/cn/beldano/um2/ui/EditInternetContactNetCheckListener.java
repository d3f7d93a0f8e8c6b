package cn.beldano.um2.ui;

import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.ToastUtil;

/**
 * "互联网通讯录"编辑好友界面的网络通话按键点击事件监听器
 * 
 * <p>用于"互联网通讯录"编辑界面的网络通话按键点击事件
 */
final class EditInternetContactNetCheckListener implements View.OnClickListener {
	final EditInternetContact contact;

	EditInternetContactNetCheckListener(EditInternetContact contact) {
		this.contact = contact;		
	}

	@Override
	public final void onClick(View v) {
		// networkState 2 is the only state in which a network call is attempted; any other value
		// only shows a no-network toast.
		if (contact.app.networkMode != 2) {
			ToastUtil.showShortToast(contact,contact.getString(R.string.no_net_contect));
		} else if (!contact.addMode){
			// The mode passed to saveContact depends on addMode: 2 when editing an existing contact, 0
			// when adding one.
			contact.saveContact(2);
		} else {
			contact.saveContact(0);
		}
	}
	
}
