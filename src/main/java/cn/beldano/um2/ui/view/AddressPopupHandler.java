/*
 * Runs on the thread that built the menu and applies enterprise results to the popup: message 1
 * carries an EnterpriseSimpleBean for the list, and message 2 is the timeout that show posts.
 */
package cn.beldano.um2.ui.view;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.data.enterprise.EnterpriseSimpleBean;
import cn.beldano.um2.toolKits.ToastUtil;

final class AddressPopupHandler extends Handler {
	private final AddressPopupMenu menu;

	AddressPopupHandler(AddressPopupMenu addressPopupMenu) {
		super();
		menu = addressPopupMenu;
	}

	@Override
	public void handleMessage(Message msg) {

		switch(msg.what){
		case 1:
			// enterprise info arrived: cancel the timeout and refresh the list
			menu.handler.removeMessages(2);
			EnterpriseSimpleBean anEnterprise = (EnterpriseSimpleBean) msg.obj;
			
			menu.adapter.updateItem(anEnterprise);
			if(menu.popupWindow != null && menu.popupWindow.isShowing()){
				// Grows the showing popup to one row height per item plus one more. For example, 4
				// items with itemHeight 42 give 210px. From 6 items on, the height is left as it
				// is.
				if(menu.items.size()<6)
					menu.popupWindow.update(menu.popupWidth, (menu.items.size()+1) * menu.itemHeight);
			}
			break;
		case 2:
			ToastUtil.showShortToast(menu.context, "获取企业信息超时");
			break;
		default:

			break;
		}
		
	}
}
