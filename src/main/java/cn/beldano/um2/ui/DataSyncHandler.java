/*
 * Applies sync results to the address book on the handler's thread, keyed by msg.what: 3 reloads
 * enterprise data, 0 toasts the message object's text, 1 stores a staff record and 2 stores a
 * group record. Records are upserted into the local database under the current enterprise's org
 * id. Each is then added to the group adapter and followed by a contact list reload. The
 * staffReady and groupsReady flags make the next record of that kind wipe the enterprise's stored
 * rows first, replacing old data rather than merging with it.
 */
package cn.beldano.um2.ui;

import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.List;

final class DataSyncHandler extends Handler {

	final AddressBookActivity activity;

	DataSyncHandler(final AddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.loadEnterpriseData();
			break;

		case 1:
			// The flag is cleared right after the wipe, so later records in the same batch are
			// kept.
			if (activity.staffReady && activity.app.enterpriseInfo != null) {
				activity.db.deleteByWhere(StaffInfoBean.class, "enterpriseId=="	+ activity.app.enterpriseInfo.getOrgId());
				activity.staffReady = false;
			}
			
			StaffInfoBean newStaff = (StaffInfoBean) msg.obj;
			// A record that arrives after the enterprise was left has no enterprise to go to.
			if (activity.app.enterpriseInfo == null)
				break;
			// Existing staff are matched by escaped phone number within the enterprise. A match
			// lends its id, so the update overwrites that row instead of adding a duplicate.
			List<StaffInfoBean> exStaffs = activity.db.findAllByWhere(StaffInfoBean.class, "phone==" + DatabaseUtils.sqlEscapeString(String.valueOf(newStaff.getPhone())) +  " and enterpriseId==" + activity.app.enterpriseInfo.getOrgId());
			Logger.error("new staff:" + newStaff.toString());
			if (exStaffs.size() > 0) {
				newStaff.setId(exStaffs.get(0).getId());
				activity.db.update(newStaff);
			} else {
				activity.db.save(newStaff);
			}
			activity.groupAdapter.addStaff(newStaff);
			activity.showMoreMenu(activity.groupAdapter.admin);
			activity.loadContactList(false);
			break;
		case 0:

			ToastUtil.showShortToast(activity.context, msg.obj.toString());

			break;
		case 2:
			if (activity.groupsReady && activity.app.enterpriseInfo != null) {
				activity.db.deleteByWhere(GroupInfoBean.class, "enterpriseId=="	+ activity.app.enterpriseInfo.getOrgId());
				activity.groupsReady = false;
			}
			
			GroupInfoBean newGroup = (GroupInfoBean) msg.obj;
			if (activity.app.enterpriseInfo == null)
				break;
			List<GroupInfoBean> exGroups = activity.db.findAllByWhere(GroupInfoBean.class, "no==" + DatabaseUtils.sqlEscapeString(String.valueOf(newGroup.getNo())) +  " and enterpriseId==" + activity.app.enterpriseInfo.getOrgId());
			if (exGroups.size() > 0) {
				// Stored version 3 with incoming 4 updates the row, while an equal or lower
				// incoming version leaves it alone; either way the group is still added to the
				// adapter below.
				if (exGroups.get(0).getVersion() < newGroup.getVersion()) {
					// The stored id makes the update replace the existing row, as for staff.
					newGroup.setId(exGroups.get(0).getId());
					activity.db.update(newGroup);
				} else {
					Logger.debug("version equ,no update group");
				}
			} else {
				activity.db.save(newGroup);
			}
			activity.groupAdapter.addGroup(newGroup);
			activity.loadContactList(false);
			break;
		}
	}
}
