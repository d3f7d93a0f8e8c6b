/*
 * Opens the multi-select people screen titled select contacts with type false; the chosen people
 * come back to the owner's onActivityResult under SELECT_REQUEST_CODE.
 */
package cn.beldano.um2.ui.message;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.beldano.um2.ui.MutilSelectPeopleActivity;

final class SelectContactClickListener implements OnClickListener{
	final SendPersonalCard owner;
	SelectContactClickListener(SendPersonalCard owner){
		this.owner=owner;
	}
    @Override
	public void onClick(View view) {

			Intent intent = new Intent(owner.context,MutilSelectPeopleActivity.class);
			intent.putExtra("title", "选择联系人");
    		intent.putExtra("type", false);
			owner.startActivityForResult(intent, MutilSelectPeopleActivity.SELECT_REQUEST_CODE);
	}

	
}
