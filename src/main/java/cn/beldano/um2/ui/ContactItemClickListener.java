/*
 * Routes taps on the address book list. Row 0 is the search header and moves focus to the search
 * box. Every later row maps to the ContactListAdapter.contacts entry one place earlier. A contact
 * whose flags are 1 carries a circle and opens that circle's member list. Flags 0 opens the
 * personal card screen, with extras chosen by the activity's loginPending flag and by whether the
 * contact's slot D index is 800.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.store.CircleBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.circle.Circle_Member_List;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final AddressBookActivity activity;

	ContactItemClickListener(final AddressBookActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, final View view, final int arg2, long id) {
		Logger.debug("clist OnItemClickListener arg2:" + arg2);

		if (arg2 == 0) {
			activity.searchEdit.requestFocus();
		}
		if (arg2 > 0) {
			// The header row shifts positions by one, so position 3 reads contacts.get(2) and
			// passes linkmanIndex 2.
			int index = arg2 - 1;
			Intent iPersonal_card = new Intent(activity, Personal_Card.class);
			DeviceProfile frontUser = (DeviceProfile) ContactListAdapter.contacts.get(index);
			Logger.info("currentTab:" + activity.loginPending + " user.defaultUmer().UMId() :" + frontUser.getSlotD().getIndex() + " name:" + frontUser.getName());
			if (frontUser.getFlags() == 1) {
				// For flags 1 the payload must be a CircleBean; its id, name, version, circle type
				// and user type travel as extras.
				CircleBean circle = (CircleBean) frontUser.getPayload();
				final Intent intent = new Intent(activity.context, Circle_Member_List.class);
				intent.putExtra("circleid", circle.getCircleId());
				intent.putExtra("circlename", circle.getCircleName());
				intent.putExtra("circleversion", circle.getVersion());
				intent.putExtra("circletype", circle.getCircleType());
				intent.putExtra("usertype", circle.getUserType());
				activity.startActivity(intent);
			} else if (frontUser.getFlags() == 0) {
				// Only flags 0 reaches this branch, and any other flags value starts nothing.
				// Without a pending login, index 800 tags the card "othersactivity" and sends no
				// list index.
				if (!activity.loginPending) {
					if (frontUser.getSlotD().getIndex() == 800) {
						iPersonal_card.putExtra(Personal_Card.TAG, "othersactivity");
					} else {
						iPersonal_card.putExtra(Personal_Card.TAG, "AddressBookActivity");
						iPersonal_card.putExtra("linkmanIndex", index);
					}
					activity.startActivity(iPersonal_card);
				} else if (activity.loginPending) {
					// With a pending login, index 800 tags the card "umservice" and passes umid
					// 800 instead; other contacts get the same list-index extras as above.
					if (frontUser.getSlotD().getIndex() == 800) {
						iPersonal_card.putExtra(Personal_Card.TAG, "umservice");
						iPersonal_card.putExtra("umid", 800);
					} else {
						iPersonal_card.putExtra(Personal_Card.TAG, "AddressBookActivity");
						iPersonal_card.putExtra("linkmanIndex", index);
					}
					activity.startActivity(iPersonal_card);
				}
			}
		}
	}
}
