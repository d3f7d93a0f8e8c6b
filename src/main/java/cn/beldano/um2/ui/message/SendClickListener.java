/*
 * Sends the card when the send button is pressed. Pending input is committed first; online, the
 * last selected contact's number is queried for UM status with a 5 second timeout unless it was
 * checked last time; offline, the card goes out as SMS.
 */
package cn.beldano.um2.ui.message;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import cn.beldano.um2.data.ViewItem;
import cn.beldano.um2.protocol.PartUserStatusProtocol;
import cn.beldano.um2.toolKits.ToastUtil;

final class SendClickListener implements OnClickListener{
	final SendPersonalCard owner;
	SendClickListener(SendPersonalCard owner){
		this.owner=owner;
	}
     @Override
	public void onClick(View view) {
    	 // Set first so the timeout in SendCardHandler can act on it.
    	 owner.waitingUmerResult = true;
    	 owner.addContactFromInput();
    	 if(ToastUtil.checkNetConnected(owner.context)){
    		 if(owner.selectedContacts.size()>0){
    			 ViewItem lastItem = (ViewItem) owner.selectedContacts.get(owner.selectedContacts.size()-1);
    			 String number =  lastItem.getSubtitle();
    			 // Only the last selected contact is checked; if its subtitle equals lastNumber
    			 // the earlier result is reused and sendCards runs at once.
    			 if(lastItem.getSubtitle().equals(owner.lastNumber) ){
 					// 已经查询过
 					owner.sendCards();
 				}else{
		    			PartUserStatusProtocol.queryPartUserStatus(number);
		    			
		    			owner.lastNumber = number;
		    			
		    			// 超时
		    			Message msg=owner.handler.obtainMessage();
		    			msg.what=2;
		    			owner.handler.sendEmptyMessageDelayed(2, 5000);
 				}
    					
    		}else{
    			
    			ToastUtil.showShortToast(owner.context, "请选择或输入联系人");
    		}
    	}else{
    		// 生成短信
    		owner.allUm = false;
    		ToastUtil.showShortToast(owner.context, "当前无网络连接，生成到短信...");
    		owner.sendCard();
    	}
	}
    
}
