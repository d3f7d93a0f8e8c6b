/*
 * Holds one chat row's root view and, depending on the view type, builds either a sender or a
 * receiver holder over it.
 */
package cn.beldano.um2.ui.view;

import android.view.View;

public final class ChatItemHolder{

	View rootView;
	int viewType;
	public ChatSenderHolder senderHolder;
	public ChatReceiverHolder receiverHolder;
	
	public ChatItemHolder(View rootView, int viewType) {
		super();
		this.rootView = rootView;
		this.viewType = viewType;
		// 1: sent text item, 2: received text item
		switch(this.viewType){
		case 1:
			senderHolder = new ChatSenderHolder(this,this.rootView);
			break;
		case 2:
			receiverHolder = new ChatReceiverHolder(this,this.rootView);
			break;
		}
	}
	
	/**
	 * Writes to the receiver's name view, so it needs view type 2. With any other type,
	 * receiverHolder is null and this throws NullPointerException.
	 */
	public void setMessageText(String content){
		receiverHolder.nameView.setText(content);
	}
}
