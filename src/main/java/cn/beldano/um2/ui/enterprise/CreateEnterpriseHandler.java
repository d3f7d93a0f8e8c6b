/*
 * Handles the result of the staff update sent by CreateEnterprise1SaveListener. Code 0 shows the
 * message object as a toast. Code 1 closes the progress dialog and writes activity.staff to the
 * local database.
 */
package cn.beldano.um2.ui.enterprise;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.ToastUtil;

final class CreateEnterpriseHandler extends Handler {

    final CreateEnterPriseActivity1 activity;

    CreateEnterpriseHandler(CreateEnterPriseActivity1 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtil.showShortToast(activity.context, msg.obj.toString());
                break;
            case 1:
                if (activity.progressDialog != null){
                    activity.progressDialog.dismiss();
                }
                // The local record is updated only on code 1, and it carries the tel already set
                // on the staff object by the save listener.
                activity.db.update(activity.staff);
                break;
            default:
                break;
        }
    }
}
