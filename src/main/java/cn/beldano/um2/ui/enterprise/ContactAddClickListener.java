/*
 * Click handler for the contact picker's add button. It collects the checked contacts into the
 * activity's staffList. If any are checked, it opens a progress dialog naming the first contact
 * and posts message 1 to the activity's resultHandler. That handler then adds the contacts one at
 * a time, starting from selectedPosition 0.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.ProgressDialog;
import android.view.View;

import java.util.ArrayList;

import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.toolKits.ToastUtil;

final class ContactAddClickListener implements
		 View.OnClickListener {
   final Enterprise_AddFromContact activity;
   ContactAddClickListener(Enterprise_AddFromContact activity){
      this.activity = activity;
   }

   public final void onClick(View view) {
      activity.staffList = new ArrayList<DeviceProfile>();
      for (int i = 0; i < activity.adapter.circles.size(); i++) {
         DeviceProfile item = (DeviceProfile) activity.adapter.circles.get(i);
         // Check state is keyed by each profile's version, the same key ContactCheckListener
         // writes when a row is tapped.
         if (activity.adapter.checkedStates.get(item.getVersion()))
            activity.staffList.add((DeviceProfile) activity.adapter.circles.get(i));
      }
      // An empty selection stops here with a toast, so no progress dialog is shown and the handler
      // is never started with an empty list.
      if (activity.staffList.size()<=0){
         ToastUtil.showShortToast(activity.context, "未选择任何联系人");
         return;
      }
      activity.progressDialog = new ProgressDialog(activity.context);
      activity.progressDialog.setTitle("提示");
      activity.progressDialog.setMessage("正在添加“" + ((DeviceProfile) activity.staffList.get(0)).getName() + "”...");
      activity.resultHandler.obtainMessage(1).sendToTarget();
      activity.selectedPosition = 0;
      activity.progressDialog.show();
   }
}
