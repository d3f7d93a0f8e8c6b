/*
 * Opens the AddressBook_Internet_Repair screen when there is a network connection; without one it
 * shows a no-network toast instead.
 */
package cn.beldano.um2.ui;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.toolKits.ToastUtil;

final class RepairButtonListener implements View.OnClickListener {
  RepairButtonListener(AddressBook_Internet activity) {
    this.activity = activity;
  }

  @Override
public void onClick(View v) {
      // getNetworkType returns an empty string when there is no connection.
      if (SmsUtils.getNetworkType(activity).equals("")) { // no network available
          ToastUtil.showShortToast(activity, activity.getString(R.string.no_network_prompt));
      } else { // has network available
          // The backup and restore listeners, keyed uploadToServer and downloadFromServer, are
          // removed by key before the repair screen starts.
          activity.app.contactBackup.listeners.remove("uploadToServer");
          activity.app.contactRestore.listeners.remove("downloadFromServer");
          Intent intent = new Intent(activity, AddressBook_Internet_Repair.class);
          activity.startActivity(intent);
      }
  }
  
  private final AddressBook_Internet activity;
  
}
