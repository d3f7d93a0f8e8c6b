/*
 * Sets the search box hint to a contact count when a message with what 0 arrives. Any other
 * message code is ignored.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.adapter.ContactListAdapter;
import cn.beldano.um2.data.enterprise.StaffInfoBean;

import java.util.List;

/**
 * 计数提示更新Handler
 */
final class CountHintHandler extends Handler {
    final AddressBookActivity activity;

    CountHintHandler(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            // When loginPending is true, the count comes from StaffInfoBean rows in db if
            // isEnterprise is set, and from the static ContactListAdapter.contacts list if not.
            // Otherwise getContactCount() supplies it.
            if (activity.loginPending) {
                if (activity.isEnterprise) {
                    // The where clause is built by appending the org id, so orgId 7 gives
                    // enterpriseId==7. app.enterpriseInfo must be non-null at this point.
                    List staffs = activity.db.findAllByWhere(StaffInfoBean.class, "enterpriseId==" + activity.app.enterpriseInfo.getOrgId());
                    activity.searchEdit.setHint("共" + staffs.size() + "个联系人");
                } else {
                    activity.searchEdit.setHint("共" + ContactListAdapter.contacts.size() + "个联系人");
                }
            } else {
                activity.searchEdit.setHint("共" + activity.getContactCount() + "个联系人");
            }
        }
    }
}
