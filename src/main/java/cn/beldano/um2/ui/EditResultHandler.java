/*
 * Handles PersonalInfor_Edit save results by msg.arg1 rather than what: 0 records the version from
 * arg2 and replaces the stored role "0" profile, while 1 and 5 only show failure toasts.
 */
package cn.beldano.um2.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class EditResultHandler extends Handler {
    EditResultHandler(PersonalInfor_Edit $this) {
        activity = $this;
    }

    final PersonalInfor_Edit activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 0:
                Toast.makeText(activity, "\u4fdd\u5b58\u6210\u529f ", Toast.LENGTH_SHORT).show();
                activity.personalInfor.setVersion(msg.arg2);
                // The store is opened and closed around the delete and insert; deleting role "0"
                // first means the insert replaces rows with that role rather than adding to them.
                activity.store.open();
                activity.store.deleteByRole("0");
                activity.store.insert(activity.personalInfor, 0);
                activity.store.close();
                break;
            case 1:
                Toast.makeText(activity, "\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
                break;
            // SendCodeListener posts arg1 5 to the activity's handler 6 seconds after sending.
            case 5:
                Toast.makeText(activity, "\u7531\u4e8e\u7f51\u7edc\u539f\u56e0\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
