/*
 * Keeps the contact input and its tips panel in step with focus: losing focus commits leftover
 * text as a contact and swaps back to the tips panel, while gaining focus only sets inputFocused.
 */
package cn.beldano.um2.ui.message;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import cn.beldano.um2.toolKits.Logger;

final class InputFocusListener implements OnFocusChangeListener{
	final SendPersonalCard owner;
	InputFocusListener(SendPersonalCard owner){
		this.owner=owner;
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		Logger.verbose("onFocusChange hasFocus:" + hasFocus);
		if(!hasFocus){
			// 输入框失去焦点
				String str = owner.contactInput.getText().toString();
				if(!"".equals(str)){
					// The raw text serves as both name and number with mode 0, the same as text
					// split off in InputTextWatcher.
					owner.addContact(str,str, 0,false );
					owner.contactInput.setText("");
				}
				
			owner.editPanel.setVisibility(View.GONE);
			owner.editTipsPanel.setVisibility(View.VISIBLE);
			owner.inputFocused = false;
			
			owner.refreshContactsText();
		}else{
			// get focus
			owner.inputFocused = true;
		}
	}
	
}
