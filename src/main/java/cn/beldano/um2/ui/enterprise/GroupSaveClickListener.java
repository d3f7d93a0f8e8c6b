/*
 * Save handler of the department form. It requires a name and a number, then builds the group from
 * the form. In add mode it compares the group with the enterprise's groups in the local database:
 * a duplicate number is refused, a duplicate name asks for confirmation, and otherwise creation
 * starts at once. In edit mode it asks the org sync to update the group. Every request path arms
 * the 15-second timeout message 3 and shows the progress dialog; GroupSaveHandler handles the
 * outcome.
 */
package cn.beldano.um2.ui.enterprise;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

import cn.beldano.um2.data.enterprise.GroupInfoBean;
import cn.beldano.um2.toolKits.StringUtils;
import cn.beldano.um2.toolKits.ToastUtil;

import java.util.List;

final class GroupSaveClickListener implements
		 View.OnClickListener {
   final InputActivity activity;
   GroupSaveClickListener(InputActivity activity){
      this.activity = activity;
   }

   public final void onClick(View view) {
      String name = activity.formHolder.nameInput.getText().toString();
      String no = activity.formHolder.noInput.getText().toString();
      if (StringUtils.isEmpty(name)){
         ToastUtil.showShortToast(activity.context, "请输入部门名称");
         return;
      }
      if (StringUtils.isEmpty(no)){
         ToastUtil.showShortToast(activity.context, "请输入部门编号");
         return;
      }
      // The dialog is created before the duplicate checks so that ContinueAddListener can show it
      // later if the user confirms.
      activity.progressDialog = new ProgressDialog(activity.context);
      activity.progressDialog.setTitle("提示");
      GroupInfoBean group = activity.formHolder.buildGroup();
      if(activity.isAdd){
         // Only groups of the current enterprise are compared; an empty result skips every
         // duplicate check and creates the group directly.
         List<?> ls = activity.db.findAllByWhere(GroupInfoBean.class, "enterpriseId==" + activity.app.enterpriseInfo.getOrgId());
         if(ls.size() > 0){
         boolean nameExist = false;
         boolean noExist = false;
         GroupInfoBean myGroup = null;
          // The whole list is scanned without stopping, so both flags cover every stored group.
          // Example: stored group A/01 and new group A/02 give nameExist true and noExist false,
          // so the confirm dialog appears.
          for (int i=0; i < ls.size(); i++){
            myGroup = (GroupInfoBean) ls.get(i);
            if (myGroup.getName().equals(group.getName()))
              nameExist =true;
            if (myGroup.getNo().equals(group.getNo()))
              noExist =true;
            }
          // A number clash takes priority over a name clash and ends the save with a toast.
          if (noExist){
            ToastUtil.showShortToast(activity.context,"此部门编号已存在！");
            return;
          }
          if (nameExist){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setTitle("提示");
            builder.setMessage("此部门名称已存在，是否继续操作？");
            builder.setNeutralButton("继续", new ContinueAddListener(this, group));
            builder.setNegativeButton("取消", null);
            builder.show();
          } else {
          activity.progressDialog.setMessage("正在添加部门...");
          activity.resultHandler.sendEmptyMessageDelayed(3, 15000L);
          activity.app.enterpriseBus.orgSync.createGroup(activity.currentUserId, group);
          activity.progressDialog.show();
          }
          }else{
          activity.progressDialog.setMessage("正在添加部门...");
          activity.resultHandler.sendEmptyMessageDelayed(3, 15000L);
          activity.app.enterpriseBus.orgSync.createGroup(activity.currentUserId, group);
          activity.progressDialog.show();
          }
      }else{
         activity.progressDialog.setMessage("正在修改部门...");
         activity.resultHandler.sendEmptyMessageDelayed(3, 15000L);
         // Editing sends the form's bean; GroupSaveHandler later gives the result the edited
         // group's local id.
         activity.app.enterpriseBus.orgSync.updateGroup(activity.currentUserId, group);
         activity.progressDialog.show();
      }
      // The keyboard is hidden on every path that reaches here, including when the confirm dialog
      // is shown; the validation returns above skip it.
      activity.toggleKeyboard(view, false);
   }
}
