/*
 * Handles the card screen's messages: what 1 searches contacts for the text in obj, what 2 is the
 * UM number query timeout, and what 0 shows obj as a toast.
 */
package cn.beldano.um2.ui.message;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.ToastUtil;

final class SendCardHandler extends Handler{
	final SendPersonalCard owner;
	SendCardHandler(SendPersonalCard owner){
		this.owner=owner;
	}
	@Override
	public final void handleMessage(Message msg) {
		
		switch(msg.what){
			case 1:
				// 搜索号码
				String number = msg.obj.toString();
				owner.adapter.searchContacts(number);
				break;
			case 2:
				ToastUtil.showShortToast(owner.context, "查询UM号超时");
				// The timeout toast always shows, but cards are sent without UM only while
				// waitingUmerResult is set, and clearing it stops a later timeout from sending
				// again.
				if(owner.waitingUmerResult){
					owner.allUm = false;
					owner.sendCards();
					owner.waitingUmerResult = false;
				}
				break;
			case 0:
				ToastUtil.showShortToast(owner.context, msg.obj.toString());
				break;

		}
	}
	
};
