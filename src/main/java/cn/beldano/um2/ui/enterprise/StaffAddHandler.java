/*
 * Adds the picked contacts as staff, one per message. While selectedPosition is inside staffList,
 * it builds a StaffInfoBean from that contact, keeps it as pendingStaff, sends it to the edit
 * staff bus and advances the index. Once past the end, it dismisses the dialog and closes the
 * activity. Messages 0 and 1 both continue this loop.
 */
package cn.beldano.um2.ui.enterprise;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.ToastUtil;

final class StaffAddHandler extends Handler {
   final Enterprise_AddFromContact activity;
   StaffAddHandler(Enterprise_AddFromContact activity){
      this.activity = activity;
   }

   public final void handleMessage(Message msg) {
      switch (msg.what) {
         case 0:
         case 1:
            // Example: with two contacts, the messages seen at index 0 and index 1 each send one
            // request, and the third message finishes the activity.
            if(activity.selectedPosition < activity.staffList.size()){
               activity.progressDialog.setMessage("正在添加“" + ((DeviceProfile) activity.staffList.get(activity.selectedPosition)).getName() + "”...");
               DeviceProfile profile = (DeviceProfile) activity.staffList.get(activity.selectedPosition);
               StaffInfoBean b = new StaffInfoBean();
               b.setEnterpriseId(activity.app.enterpriseInfo.getOrgId());
               b.setGroupNo(activity.groupNo);
               b.setName(profile.getName());
               // Phone and umid come from the profile's slotD label and index, and the phone is
               // also used as the staff number.
               b.setPhone(profile.getSlotD().getLabel());
               b.setUmid(profile.getSlotD().getIndex());
               b.setStaffNo(b.getPhone());
               b.setType(1);
               activity.pendingStaff = b;
               activity.app.enterpriseBus.editStaff.updateStaff(b);
               activity.selectedPosition = (1 + activity.selectedPosition);
            }else{
               if (activity.progressDialog != null)
                  activity.progressDialog.dismiss();
               ToastUtil.showShortToast(activity.context, "添加完成！");
               activity.finish(); 
            }
         break;
      }
   }
}
