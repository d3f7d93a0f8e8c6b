/*
 * Forwards a delete tap to the owning screen's delete method, passing along the tapped view
 * itself.
 */
package cn.beldano.um2.ui.message;

import android.view.View;
import android.view.View.OnClickListener;

final class DeleteClickListener implements OnClickListener{
	final SendPersonalCard owner;
	DeleteClickListener(SendPersonalCard owner){
		this.owner=owner;
	}
	@Override
	public void onClick(View view) {
		
		owner.delete(view);
	}
	
}
