/*
 * Looks up the icon, name and text views of a received chat row and builds its time holder over
 * the same root view.
 */
package cn.beldano.um2.ui.view;

import android.view.View;
import android.widget.TextView;

import cn.beldano.um2.R;

public final class ChatReceiverHolder {
	final ChatItemHolder owner;
	View itemView;
	
	public TextView iconView;
	public TextView nameView;
	public TextView textView;
	
	public ChatTimeHolder timeHolder;
	
	public ChatReceiverHolder(ChatItemHolder owner,View itemView) {
		this.owner=owner;
		this.itemView=itemView;
		
		iconView=(TextView) this.itemView.findViewById(R.id.icon);
		nameView=(TextView) this.itemView.findViewById(R.id.chat_name);
		textView=(TextView) this.itemView.findViewById(R.id.chat_text);
		
		// The time holder is given the outer ChatItemHolder as its owner, not this receiver
		// holder.
		timeHolder = new ChatTimeHolder(owner,this.itemView);
	}
}
