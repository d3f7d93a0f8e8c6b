/*
 * Handles the results of a department save on the input activity. Message 0 carries an error text,
 * 1 carries the saved group, and 3 is the timeout armed by the save listeners. Each case dismisses
 * any progress dialog and removes any pending timeout.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.toolKits.ToastUtil;

final class GroupSaveHandler extends Handler {
   final InputActivity activity;
   GroupSaveHandler(InputActivity activity){
      this.activity = activity;
   }

   public final void handleMessage(Message msg) {
      switch (msg.what) {
         case 0:
            if(activity.progressDialog != null)
               activity.progressDialog.dismiss();
            activity.resultHandler.removeMessages(3);
            // msg.obj must be non-null here because its text is shown.
            ToastUtil.showShortToast(activity.context, msg.obj.toString());
          return;
         case 3:
            activity.resultHandler.removeMessages(3);
            if(activity.progressDialog != null)
               activity.progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setTitle("提示");
            builder.setMessage("操作超时，是否重试？");
            builder.setNegativeButton("取消", null);
            // Retrying goes through RetryClickListener2, which re-clicks the title bar's right
            // button.
            builder.setNeutralButton("重试", new RetryClickListener2(this));
            builder.show();
           return;
         case 1:
            if(activity.progressDialog != null)
               activity.progressDialog.dismiss();
            activity.resultHandler.removeMessages(3);
            GroupInfoBean result = (GroupInfoBean)msg.obj;
            // A null result only dismisses the dialog; the activity stays open and shows no toast.
            if(result != null){
               if(activity.isAdd){
                  activity.db.save(result);
                  ToastUtil.showShortToast(activity.context, "添加成功！");
               }else{
                  // The edited group's local id is copied onto the result so the database update
                  // targets that stored row.
                  result.setId(activity.group.getId());
                  activity.db.update(result);
                  ToastUtil.showShortToast(activity.context, "修改成功！");
               }
               activity.finish();
            }
          return;
      }
    }
}
