/*
 * Sorts the repair activity's contacts list with ContactComparator2 on a background thread, then
 * posts a message with arg1 7 so the UI side can refresh.
 */
package cn.beldano.um2.ui;

import android.os.AsyncTask;
import android.os.Message;

import java.util.Collections;

import cn.beldano.um2.toolKits.ContactComparator2;

final class SortContactsTask extends AsyncTask {
  private SortContactsTask(AddressBook_Internet_Repair activity) {
    this.activity = activity;
  }

  SortContactsTask(AddressBook_Internet_Repair activity, byte b) {
    this(activity);
  }

  @Override
protected Object doInBackground(Object[] params) {
      // The list is sorted in place, so nothing else should change it until the arg1 7 message has
      // been handled.
      Collections.sort(activity.contacts, new ContactComparator2());
      Message msg = activity.handler.obtainMessage();
      msg.arg1 = 7;
      msg.sendToTarget();
      return null;
  }

  private final AddressBook_Internet_Repair activity;
}
