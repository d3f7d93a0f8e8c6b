/*
 * Applies enterprise sync results, choosing by msg.what. Staff and group records are stored in the
 * database for the current enterprise and merged into the activity's list adapter; other codes
 * show a toast, reload the enterprise or call the keyboard toggle. The activity's staffLoaded and
 * groupsLoaded flags mark the start of a fresh load. The first record after either flag is set
 * wipes the enterprise's stored rows of that kind, so the table is rebuilt from the records that
 * follow.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.List;

final class StaffSyncHandler extends Handler {

    final AddressBookActivity_Ver3 activity;

    StaffSyncHandler(AddressBookActivity_Ver3 activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case -110:
                // Uses the focused view of the static instance, not that of this handler's
                // activity.
                activity.toggleKeyboard(AddressBookActivity_Ver3.instance.getCurrentFocus(), false);
                return;
            case 0:
                // msg.obj holds the text to show.
                ToastUtil.showShortToast(activity.context, msg.obj.toString());
                return;
            case 1:
                // Both conditions are needed: with no enterprise the delete is skipped and
                // staffLoaded stays set, so the wipe happens on the first record that arrives once
                // an enterprise exists.
                if (activity.staffLoaded && activity.app.enterpriseInfo != null) {
                    activity.db.deleteByWhere(StaffInfoBean.class, "enterpriseId==" + activity.app.enterpriseInfo.getOrgId());
                    activity.staffLoaded = false;
                }
                StaffInfoBean staff = (StaffInfoBean) msg.obj;
                // A record that arrives after the enterprise was left has no enterprise to go to.
                if (activity.app.enterpriseInfo == null)
                    return;
                // Looks up an existing row for this phone in this enterprise; quotes in the phone
                // are doubled so they stay inside the literal.
                List staffList = activity.db.findAllByWhere(StaffInfoBean.class, "phone=='" + String.valueOf(staff.getPhone()).replace("'", "''") + "' and enterpriseId==" + activity.app.enterpriseInfo.getOrgId());
                String log = "new staff:" + staff.toString();
                Logger.error(log);
                // An existing row lends its id so that update overwrites it; without a match a new
                // row is saved, so a repeated phone adds no second row here.
                if (staffList.size() > 0) {
                    staff.setId(((StaffInfoBean) staffList.get(0)).getId());
                    activity.db.update(staff);
                } else {
                    activity.db.save(staff);
                }
                // Merging into the adapter may change its isAdmin, which setupPopup then receives.
                activity.groupAdapter.addStaff(staff);
                activity.setupPopup(activity.groupAdapter.isAdmin);
                activity.groupAdapter.notifyDataSetChanged();
                return;
            case 2:
                if (activity.groupsLoaded && activity.app.enterpriseInfo != null) {
                    activity.db.deleteByWhere(GroupInfoBean.class, "enterpriseId==" + activity.app.enterpriseInfo.getOrgId());
                    activity.groupsLoaded = false;
                }
                GroupInfoBean g = (GroupInfoBean) msg.obj;
                if (activity.app.enterpriseInfo == null)
                    return;
                List groupList = activity.db.findAllByWhere(GroupInfoBean.class, "no=='" + String.valueOf(g.getNo()).replace("'", "''") + "' and enterpriseId==" + activity.app.enterpriseInfo.getOrgId());
                if (groupList.size() > 0) {
                    GroupInfoBean db = (GroupInfoBean) groupList.get(0);
                    // Only a strictly newer incoming version updates the row: with stored 3,
                    // incoming 5 updates, while incoming 3 or lower is skipped. The group is still
                    // passed to the adapter either way.
                    if (db.getVersion() < g.getVersion()) {
                        // The stored id makes the update replace that row, as for staff.
                        g.setId(db.getId());
                        activity.db.update(g);
                    } else {
                        Logger.debug("version equ,no update group");
                    }
                } else {
                    activity.db.save(g);
                }
                activity.groupAdapter.addGroup(g);
                activity.groupAdapter.notifyDataSetChanged();
                return;
            case 3:
                // Code 3 reloads the enterprise through the activity; codes without a case are
                // ignored.
                activity.loadEnterprise();
                return;
            default:
                return;
        }
    }
}
