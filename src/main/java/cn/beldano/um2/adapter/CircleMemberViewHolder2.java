/*
 * Looks up a circle-member row's avatar, name, cell, call and admin views once, and offers two
 * toggles: the admin label is shown or removed entirely, and the call button's drawable switches
 * between the UM image and the common call image.
 */
package cn.beldano.um2.adapter;

import android.view.View;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.AvatarViewHolder;

public final class CircleMemberViewHolder2 {
	final CircleMemberAdapter2 outer;

	AvatarViewHolder avatar;
	TextView nameText;
	TextView cellText;
	TextView statusText;//呼叫
	TextView adminText;

	public CircleMemberViewHolder2(CircleMemberAdapter2 adpt,View view) {

		this.outer = adpt;
		
		avatar= new AvatarViewHolder(view);
		nameText = (TextView)view.findViewById(R.id.name);
		cellText = (TextView)view.findViewById(R.id.cell);
		statusText = (TextView)view.findViewById(R.id.status);
		adminText = (TextView)view.findViewById(R.id.isAdmin);
	}

	public void setAdmin(boolean flag){
		if(flag){
			adminText.setVisibility(View.VISIBLE);
		}else{
			adminText.setVisibility(View.GONE);
		}
	}
	
	public void setOnline(boolean flag){
		
		if(flag){
			statusText.setBackgroundResource(R.drawable.user_um);
		}else{
			statusText.setBackgroundResource(R.drawable.common_call);
		}
		
	}
	
	
}
