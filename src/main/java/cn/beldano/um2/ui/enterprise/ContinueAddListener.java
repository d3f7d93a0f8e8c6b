/*
 * Confirm action of the duplicate-name dialog raised by GroupSaveClickListener. It creates the
 * group anyway, following the same steps as the direct add path there.
 */
package cn.beldano.um2.ui.enterprise;

import android.content.DialogInterface;

import cn.beldano.um2.data.enterprise.GroupInfoBean;

final class ContinueAddListener implements
		 DialogInterface.OnClickListener {
   final GroupSaveClickListener listener;
   private final GroupInfoBean group;
   ContinueAddListener(GroupSaveClickListener listener, GroupInfoBean group){
      this.listener = listener;
      this.group = group;
   }

   public final void onClick(DialogInterface dialog, int which) {
      listener.activity.progressDialog.setMessage("正在添加部门...");
      // Message 3 is the 15-second timeout that GroupSaveHandler turns into a retry prompt; its
      // success and error cases remove it.
      listener.activity.resultHandler.sendEmptyMessageDelayed(3, 15000L);
      listener.activity.app.enterpriseBus.orgSync.createGroup(listener.activity.currentUserId, group);
      listener.activity.progressDialog.show();
   }
}
