/*
 * Holds the text views of a chat row and sets their text; bindViews looks each view up by id
 * through the inherited findChild and must run before any setter, since the fields stay null until
 * then.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.ViewFinder;

public final class ChatViewHolder extends ViewFinder {
	final CircleMessageAdapter adapter;
	public ChatViewHolder(CircleMessageAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		
	}
	public TextView chatTime,icon,name,content,senderName;
	public final void setContent(String content) {
		// Logs whether bindViews has filled the content field before it is used.
		cn.beldano.um2.toolKits.Logger.info("content isnull:"+(this.content==null));
		this.content.setText(content);
	}
	public final void setName(String name) {
		this.name.setText(name);
	}
	public final void setChatTime(String chatTime) {
		this.chatTime.setText(chatTime);
	}
	public final void bindViews() {
		chatTime=(TextView)findChild(R.id.chat_time);
		icon=(TextView)findChild(R.id.icon);
		name=(TextView)findChild(R.id.name);
		content=(TextView)findChild(R.id.content);
		senderName=(TextView)findChild(R.id.sname);
	}
}
