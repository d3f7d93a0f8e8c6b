/*
 * Swaps the background of the send button in CreateMessageActivity_New1 as the message text
 * changes: one drawable while there is text, the pressed-look drawable when the field is empty.
 * Only onTextChanged does anything; the other two callbacks are empty.
 */
package cn.beldano.um2.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

final class SendButtonTextWatcher implements TextWatcher {
	final CreateMessageActivity_New1 activity;
	SendButtonTextWatcher(CreateMessageActivity_New1 cman){
		activity=cman;
	}
	

	@Override
	public void afterTextChanged(Editable editable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
		// cs is the whole current text, so len is its full length rather than the size of the
		// change.
		int len=cs.length();
		Logger.debug("onTextChanged len:"+len);
		
		if(len>0){
			ToastUtil.setViewBackground(activity.panel.sendButton, R.drawable.x_send_sms_image);
		
		}else{
			ToastUtil.setViewBackground(activity.panel.sendButton, R.drawable.send_sms_image_pressed);
		}
	}

}
