/*
 * Applies results of server contact work to the repair screen, switching on msg.arg1. Load results
 * close the progress dialog and either build the list or finish with a toast. A sort result
 * refreshes the adapter. Delete results show a toast, and a successful delete also removes the row
 * at pendingPosition, which the click listeners set, and saves the edit time and server count.
 */
package cn.beldano.um2.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import cn.beldano.um2.data.KeyValueEntry;

final class RepairResultHandler extends Handler {
  RepairResultHandler(AddressBook_Internet_Repair ainternet_repair) {
    activity = ainternet_repair;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.arg1) {
    case 1:
      activity.progressDialog.dismiss();
      activity.initListView();
      break;
    case 7: // MSG_SORT_COMPLETE
    	activity.adapter.notifyDataSetChanged();
    	// SortContactsTask sorts contacts in place before posting 7; after the adapter refresh
    	// that list is swapped for a new empty one.
    	activity.contacts = new ArrayList<KeyValueEntry>();
    	break;
    case 2: // delete success
      Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
      activity.app.internetContactEditTimestamp = System.currentTimeMillis();
      // This relies on pendingPosition still naming the row that was deleted.
      activity.adapter.items.remove(AddressBook_Internet_Repair.pendingPosition);
      activity.adapter.notifyDataSetChanged();
      // Both values go to the private UM2config preferences, and commit writes them synchronously.
      // This branch stores serverContactCount as it stands and does not change it.
      SharedPreferences prefs = activity.getSharedPreferences("UM2config",
          Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("internetContactEditTimestamp",
          activity.app.internetContactEditTimestamp);
      editor.putInt("serverContactCount", activity.app.serverContactCount);
      editor.commit();
      break;
    case 3: // failure
      Toast.makeText(activity, "删除失败,请稍后重试", Toast.LENGTH_SHORT).show();
      break;
    case 4: // load contacts fail
      activity.progressDialog.dismiss();
      Toast.makeText(activity, "获取通讯录失败,请稍后重试", Toast.LENGTH_SHORT).show();
      // The load failure and empty-server cases (4, 5 and 6) close the screen after their toast.
      activity.finish();
      break;
    case 5: //no data
      activity.progressDialog.dismiss();
      activity.initListView();
      Toast.makeText(activity, "服务器端没有数据，请尝试备份后恢复", Toast.LENGTH_SHORT).show();
      activity.finish();
      break;
    case 6: //not upload
        activity.progressDialog.dismiss();
        activity.initListView();
        Toast.makeText(activity, "你还没有备份过", Toast.LENGTH_SHORT).show();
        activity.finish();
        break;
    default:
      break;
    }
  }

  private final AddressBook_Internet_Repair activity;
}
