/*
 * Looks up the views of a single contact row in the activity's layout and keeps them for direct
 * access: the avatar area wrapped in an AvatarViewHolder, the name and phone text views, and the
 * send button.
 */
package cn.beldano.um2.ui.message;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.ui.view.AvatarViewHolder;
import cn.beldano.um2.ui.view.ViewFinder;

final class ContactViewHolder extends ViewFinder {
	final SendPersonalCard owner;
	public ContactViewHolder(SendPersonalCard owner,Activity activity) {
		super(activity);
		this.owner=owner;
		  // The single_people container is handed to AvatarViewHolder, and setPhoto later draws
		  // bitmaps into it through that wrapper.
		  RelativeLayout avatarContainer = (RelativeLayout) findChild(R.id.single_people);
		  avatarView = new AvatarViewHolder(avatarContainer);
	    	
		  nameView = (TextView) findChild(R.id.name);
		  phoneView = (TextView) findChild(R.id.phone);
		  sendButton = (Button) findChild(R.id.btn_send);
	
	}
	AvatarViewHolder avatarView;// 头像
	public TextView nameView ;// 人名
	public TextView phoneView;//UM号
	public Button sendButton ;//发送按钮
	
	
	public final void setPhoto(Bitmap bm) {
		avatarView.setBitmap(bm);
    }
	
}
