/*
 * Looks up the text, status and icon views of a sent chat row and builds its time holder on the
 * same root. setIconText then fills the icon with an initial or a default photo.
 */
package cn.beldano.um2.ui.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.StringUtils;

public final class ChatSenderHolder{
	final ChatItemHolder owner;
	public TextView iconView;
	
	public TextView textView;
	public TextView statusView;
	
	public ChatTimeHolder timeHolder;
	
	public ChatSenderHolder(ChatItemHolder owner,View rootView) {
		this.owner=owner;
		
		this.textView=(TextView) rootView.findViewById(R.id.chat_text);
		this.statusView=(TextView) rootView.findViewById(R.id.chat_status);
		this.iconView=(TextView) rootView.findViewById(R.id.icon);
		timeHolder = new ChatTimeHolder(owner,rootView);
	}

	public void setIconText(String iconText){
		String iText = StringUtils.getDisplayInitial(iconText);
		// A non-empty initial is drawn as white size-22 text on the rounded icon background.
		// Otherwise the text is cleared and the contact photo drawable is shown instead.
		if(StringUtils.isNotEmpty(iText)){
			this.iconView.setText(iText);
			this.iconView.setTextColor(Color.WHITE);
			this.iconView.setTextSize(22);
			this.iconView.setBackgroundResource(R.drawable.corners_bg_icon);
		}else{
			this.iconView.setText("");
			this.iconView.setBackgroundResource(R.drawable.contact_photo);
		}
	}
}
