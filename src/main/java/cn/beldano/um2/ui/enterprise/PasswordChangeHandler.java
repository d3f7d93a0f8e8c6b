/*
 * Handles password change replies. Every message first dismisses the progress dialog. Then 0 shows
 * an error text, 1 reports success and closes the screen, -1 reports failure, and 2 is the
 * timeout.
 */
package cn.beldano.um2.ui.enterprise;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.ToastUtil;

final class PasswordChangeHandler extends Handler {
   final ModifyPassword activity;
   PasswordChangeHandler(ModifyPassword activity){
      this.activity = activity;
   }

   public final void handleMessage(Message msg) {
      if(activity.progressDialog != null)
         activity.progressDialog.dismiss();
      switch (msg.what) {
         case 0:
            ToastUtil.showShortToast(activity.context, msg.obj.toString());
          return;
         case 2:
        	 ToastUtil.showShortToast(activity.context, "网络响应超时！");
          return;
         case 1:
        	 // Success and failure remove the pending timeout so its toast cannot follow later.
        	 activity.resultHandler.removeMessages(2);
        	 ToastUtil.showShortToast(activity.context, "修改成功！");
        	 activity.finish();
          return;
         case -1:
        	 activity.resultHandler.removeMessages(2);
        	 ToastUtil.showShortToast(activity.context, "修改失败！");
          return;
      }
   }
}
