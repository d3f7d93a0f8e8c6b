/*
 * Builds one removable entry from the item_editable layout and keeps its background, title and
 * delete views; setHighlight swaps between two background drawables.
 */
package cn.beldano.um2.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;

final class EditableItemHolder {
	final SendPersonalCard owner;
	Context context;
	public EditableItemHolder(SendPersonalCard owner, Context c){
		this.owner=owner;
		
		this.context = c;
		// Inflated with no parent, so the caller must add itemView to a container itself, and
		// layout parameters on the root of item_editable take effect only once it is added.
		itemView 		= LayoutInflater.from(context).inflate(R.layout.item_editable, null);
	    background 	= (RelativeLayout) itemView.findViewById(R.id.background);
	    titleView 	= (TextView) itemView.findViewById(R.id.title);
	    deleteView 	= (TextView) itemView.findViewById(R.id.delete);
	}
	
	public View itemView;
	public RelativeLayout background;
	public TextView titleView;
	public TextView deleteView;
	
	/**
	 * true selects um_msg_contact_bg, false selects common_msg_contact_bg.
	 */
	public final void setHighlight(boolean v){
		if(v){
			background.setBackgroundResource(R.drawable.um_msg_contact_bg);
		}else{
			background.setBackgroundResource(R.drawable.common_msg_contact_bg);
		}
	}
}
