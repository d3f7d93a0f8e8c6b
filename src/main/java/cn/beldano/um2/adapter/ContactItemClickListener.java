/*
 * Opens a screen for the tapped row of a ContactListAdapter: a circle board for entries flagged 1,
 * otherwise a personal card whose tag extra depends on whether the entry's slot index is 800 and
 * on the search state.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.ui.AddressBookActivity;
import cn.beldano.um2.ui.Personal_Card;
import cn.beldano.um2.ui.circle.Circle_Board_New;

final class ContactItemClickListener implements View.OnClickListener{
    final ContactListAdapter adapter;
    private final DeviceProfile contact;
    ContactItemClickListener(ContactListAdapter adapter, DeviceProfile contact) {
        super();
    	this.adapter=adapter;
        this.contact = contact;
    }
    @Override
    public void onClick(View v) {
    	if (this.contact.getFlags() == 1) {
			CircleBean circle = (CircleBean) contact.getPayload();
			Intent it = new Intent(adapter.context, Circle_Board_New.class);
			it.putExtra("circleBean", circle);
			// "mode" is put as false only for big type 1 or circle type 5; other circles get no
			// "mode" extra.
			if (circle.getBigType()==1||circle.getCircleType()==5) {
				it.putExtra("mode", false);
			}
			adapter.context.startActivity(it);
		} else {
	        Intent intent=new Intent(adapter.context, Personal_Card.class);
	        if(this.contact.getSlotD().getIndex() != 800){
	            intent.putExtra(Personal_Card.TAG, "addressbookactivity");
	            intent.putExtra("data", contact);
	        }else{
		        // The slot index 800 entry gets no "data" extra; its tag is "othersactivity" only
		        // in search mode while AddressBookActivity's loginPending is false.
		        if(adapter.searchMode&&!AddressBookActivity.instance.loginPending){
		        	intent.putExtra(Personal_Card.TAG, "othersactivity");
		        } else {
		        	intent.putExtra(Personal_Card.TAG, "umservice");
		        }
	        }
            adapter.context.startActivity(intent);
		}
    }
}
