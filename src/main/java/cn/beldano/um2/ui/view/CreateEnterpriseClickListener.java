/*
 * Handles the popup's add button. It closes the menu first, then opens the enterprise setup screen
 * with type set to true if the app is activated, or otherwise shows a short toast.
 */
package cn.beldano.um2.ui.view;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.enterprise.ConfigEnterpriseActivity1;

final class CreateEnterpriseClickListener implements View.OnClickListener {
	private final AddressPopupMenu menu;

	CreateEnterpriseClickListener(AddressPopupMenu addressPopupMenu) {
		menu = addressPopupMenu;
	}

	@Override
	public void onClick(View v) {
		// Closing first cancels the pending timeout message and removes the menu's listener entry
		// before leaving for the new screen.
		menu.dismissMenu();
		if(MyApp.instance.activated){
			Intent createEnterpriseIntent = new Intent(menu.context,ConfigEnterpriseActivity1.class);
			createEnterpriseIntent.putExtra("type", true);
			menu.context.startActivity(createEnterpriseIntent);
		}else{
			ToastUtil.showShortToast(menu.context, "要创建企业请先验证手机号!");
		}
		
	}
}
