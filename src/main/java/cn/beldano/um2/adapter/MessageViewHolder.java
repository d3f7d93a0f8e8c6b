/*
 * Finds a message row's name, date, unread and content text views through ViewFinder and wraps the
 * avatar in its own holder. It then sets black text for content and date and hides the unread
 * badge. Each bind therefore starts from these defaults before MessageListAdapter2 fills in the
 * row.
 */
package cn.beldano.um2.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.ViewFinder;

final class MessageViewHolder extends ViewFinder {
	final MessageListAdapter2 adapter;
	TextView nameView;
	TextView dateView;
	TextView unreadView;
	TextView contentView;
	AvatarViewHolder avatarView;
	
	public MessageViewHolder(MessageListAdapter2 adapter, View view) {
		super(view);
		this.adapter = adapter;
		nameView = (TextView) findChild(R.id.nameAndNum_message);
		dateView = (TextView) findChild(R.id.date_message);
		unreadView = (TextView) findChild(R.id.unreadNum_message);
		contentView = (TextView) findChild(R.id.content_message);
		avatarView = new AvatarViewHolder(view);
		
		
		contentView.setTextColor(Color.parseColor("#000000"));
		dateView.setTextColor(Color.parseColor("#000000"));
		

		unreadView.setVisibility(View.GONE);
	}
	public void setName(String name) {
		this.nameView.setText(name);
	}
	public void setDate(String date){
		this.dateView.setText(date);
	}
	
	}
