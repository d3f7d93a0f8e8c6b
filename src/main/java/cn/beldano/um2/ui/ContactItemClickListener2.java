/*
 * Routes taps in the contact list, where row 0 is the search header and row n maps to
 * ContactListAdapter.contacts entry n-1. Entries flagged 1 carry a CircleBean payload and open
 * either the circle chat or its member list. Entries flagged 0 open the personal card unless
 * pending is set.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.circle.Circle_Chat;
import cn.beldano.um2.ui.circle.Circle_Member_List;

/**
 * 联系人单击监听
 */
final class ContactItemClickListener2 implements AdapterView.OnItemClickListener {
	final AddressBookActivity_Ver3 activity;
	
	ContactItemClickListener2(AddressBookActivity_Ver3 activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int arg2, long arg3) {
		Logger.info("clist OnItemClickListener arg2:"+arg2);
		
		// Tapping the header row only moves focus to the search box.
		if(arg2==0){
			activity.searchBox.requestFocus();
		}else{
			int index = arg2-1;
			if(arg2>0){
				Intent intent = new Intent(activity, Personal_Card.class);
				DeviceProfile contact = (DeviceProfile) ContactListAdapter.contacts.get(index);
				// Flags other than 0 and 1 start nothing.
				if(contact.getFlags()==1){
					CircleBean contact_temp = (CircleBean) contact.getPayload();
					// Big type 1 or circle type 5 goes to the chat screen, which also gets mode
					// false. Every other circle opens its member list with the same extras except
					// mode.
					if(contact_temp.getBigType()==1||contact_temp.getCircleType()==5){
						Intent intent3 = new Intent(activity.context, Circle_Chat.class);
						intent3.putExtra("circleid", contact_temp.getCircleId());
						intent3.putExtra("circlename", contact_temp.getCircleName());
						intent3.putExtra("circleversion", contact_temp.getVersion());
						intent3.putExtra("circletype", contact_temp.getCircleType());
						intent3.putExtra("usertype", contact_temp.getUserType());
						intent3.putExtra("mode", false);
						activity.startActivity(intent3);
					}
					else{
						Intent intent2 = new Intent(activity.context, Circle_Member_List.class);
						intent2.putExtra("circleid", contact_temp.getCircleId());
						intent2.putExtra("circlename", contact_temp.getCircleName());
						intent2.putExtra("circleversion", contact_temp.getVersion());
						intent2.putExtra("circletype", contact_temp.getCircleType());
						intent2.putExtra("usertype", contact_temp.getUserType());
						activity.startActivity(intent2);
					}
				}else if(contact.getFlags()==0){
					if(!activity.pending){
						// Slot D index 800 opens the card as othersactivity without a list index.
						// Otherwise linkmanIndex passes the list position, e.g. 4 for tapped row
						// 5.
						if(contact.getSlotD().getIndex()==800){
							intent.putExtra(Personal_Card.TAG, "othersactivity");
						}else{
							intent.putExtra(Personal_Card.TAG, "AddressBookActivity");
							intent.putExtra("linkmanIndex", index);
						}
						activity.startActivity(intent);
					}
				}
			}
		}
	}
}
