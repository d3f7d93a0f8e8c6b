/*
 * Caches the views of a contact info layout, including an avatar holder. Its setters fill in the
 * name, cell, data, photo and sex, and show or hide the admin, invite and circle-owner badges.
 */
package cn.beldano.um2.ui.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldano.um2.R;

public final class ContactInfoHolder{
	
	View rootView;
	
	public TextView nameView;
	public TextView dataView;
	public AvatarViewHolder photoHolder;
	public TextView cellView;
	public TextView adminView;
	public ImageView sexView;

	public TextView inviteView;
	
	public View circleOwnView;
	public ContactInfoHolder(View rootView) {
		
		// A null root leaves every view field null. Of the setters, only setData checks for that;
		// the others then throw NullPointerException.
		if(rootView!=null){
			this.rootView=rootView;
			nameView=(TextView) this.rootView.findViewById(R.id.name);
			dataView=(TextView) this.rootView.findViewById(R.id.data);
			photoHolder = new AvatarViewHolder(this.rootView);
			cellView = (TextView) this.rootView.findViewById(R.id.cell);
			adminView = (TextView) this.rootView.findViewById(R.id.admin);
			sexView = (ImageView) this.rootView.findViewById(R.id.sex);
			
			inviteView = (TextView) this.rootView.findViewById(R.id.invate);
			
			circleOwnView = (View) this.rootView.findViewById(R.id.circleown);
		}
	}
	public void setPhoto(Bitmap bitmap){
		this.photoHolder.setBitmap(bitmap);
	}
	public void setName(String name){
		nameView.setText(name);
	}
	public void setInviteVisible(boolean b){
		inviteView.setVisibility(b?View.VISIBLE:View.GONE);
	}
	public void setCell(String cell){
		cellView.setText(cell);
	}
	public void setCircleOwnVisible(boolean b){
		// GONE hides the circle-owner badge without keeping its layout space, and setInviteVisible
		// does the same.
		circleOwnView.setVisibility(b?View.VISIBLE:View.GONE);
	}
	public void setData(String data){
		if(dataView!=null)
			dataView.setText(data);
	}
	public void setAdminVisible(boolean b){
		if(b)
			adminView.setVisibility(View.VISIBLE);
		else
			adminView.setVisibility(View.GONE);
	}
	
	public void setPhotoText(String text){
		// The photo text and a fixed value of 22 are handed to AvatarViewHolder together.
		this.photoHolder.setNameText(text,22);
	}
	
	public void setSex(boolean sex){
		// true selects the boy background and false the girl one. The image is set as the view's
		// background, not its source.
		if(sex){
			sexView.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_boy);
		}else{
			sexView.setBackgroundResource(R.drawable.bg_personnalinfor_top_photo_girl);
		}
	}
	
}
