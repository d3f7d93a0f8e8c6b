/*
 * Switches from the tips panel to the contact input, focuses the input and tells the owner focus
 * was gained; InputFocusListener reverses this when focus is lost.
 */
package cn.beldano.um2.ui.message;

import android.view.View;
import android.view.View.OnClickListener;

final class ShowInputClickListener implements OnClickListener{
	final SendPersonalCard owner;
	ShowInputClickListener(SendPersonalCard owner){
		this.owner=owner;
	}
	@Override
	public void onClick(View view) {
		    
			owner.editPanel.setVisibility(View.VISIBLE);
			owner.editTipsPanel.setVisibility(View.GONE);
			// 显示输入框后自动获取焦点
			owner.contactInput.requestFocus();
			owner.inputFocused = true;
			
			owner.onContactFocusChanged(view, true);
			
	}
	
}
