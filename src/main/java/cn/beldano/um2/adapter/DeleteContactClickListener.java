/*
 * Asks before deleting a contact on the server from the address-book repair list. With no network
 * it only shows a toast. Otherwise it shows a confirm dialog whose positive button passes the
 * contact and its list position to ApplyDialogClickListener.
 */
package cn.beldano.um2.adapter;

import android.app.AlertDialog;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.KeyValueEntry;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class DeleteContactClickListener implements View.OnClickListener {
    final AddressBookRepairAdapter activity;
    private final KeyValueEntry contact;
    private final int position;

    DeleteContactClickListener(AddressBookRepairAdapter addressBookRepairAdapter, KeyValueEntry keyValueEntry, int i) {
        activity = addressBookRepairAdapter;
        contact = keyValueEntry;
        position = i;
    }

    public final void onClick(View v) {
        // An empty network-type string is taken to mean there is no connection, and the method
        // returns before any dialog is built.
        if (SmsUtils.getNetworkType(this.activity.context).equals("")) {
            ToastUtil.showShortToast(this.activity.context, this.activity.context.getString(R.string.no_network_prompt));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
        builder.setTitle(R.string.prompt);
        builder.setMessage("你确定要删除服务器端的这个联系人吗?");
        // The row position is carried into the confirm handler, which is the only path where the
        // deletion goes ahead.
        builder.setPositiveButton(R.string.confirm, new ApplyDialogClickListener(this, this.contact, this.position));
        builder.setNegativeButton(R.string.cancel, new DialogNoopListener(this));
        builder.show();
    }
}
