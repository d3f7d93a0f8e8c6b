/*
 * Opens the Personal_Card screen, choosing its mode by comparing the current contact's label with
 * personInfo's mobile number.
 */
package cn.beldano.um2.ui.message;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.ui.Personal_Card;

final class PersonalCardClickListener implements OnClickListener{
	final SendPersonalCard owner;
	PersonalCardClickListener(SendPersonalCard owner){
		this.owner=owner;
	}
	@Override
	public void onClick(View view) {
		Intent intent=new Intent(owner.context,Personal_Card.class);
		// A match passes othersactivity alone under Personal_Card.TAG; otherwise sendcard is
		// passed together with personInfo under the data key.
		if(ContactRegistry.getInstance().getCurrentContact().getLabel().equals(owner.personInfo.getMobile())) {
			intent.putExtra(Personal_Card.TAG, "othersactivity");
		}else {
			intent.putExtra(Personal_Card.TAG, "sendcard");
			intent.putExtra("data", owner.personInfo);
		}
		owner.startActivity(intent);
	}
	
}
