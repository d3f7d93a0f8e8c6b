/*
 * Handles a tap on a staff row's status icon by calling that staff member. When MyApp's network
 * mode is 2, or the member has no positive UM id, it shows a toast and starts a plain ACTION_CALL
 * intent for the phone number through the adapter's context. Otherwise it passes the phone, name
 * and UM id to MyApp.jumpToCall.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.ToastUtil;

final class CallClickListener implements View.OnClickListener
{
   final StaffAdapter adapter;
   private final StaffInfoBean staff;

   CallClickListener(StaffAdapter staffAdapter, StaffInfoBean staff2)
   {
      this.adapter = staffAdapter;
      this.staff = staff2;
   }

   @Override
   public void onClick(View v)
   {
      if (2 == MyApp.instance.networkMode)
      {
         ToastUtil.showShortToast(adapter.context, "不能连接网络，自动转为普通电话...");
         Intent intent =new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+staff.getPhone()));
         adapter.context.startActivity(intent);
      } else
      {
         // A null or empty phone skips both call paths and only shows the app's no-network toast.
         if (staff.getPhone() != null && staff.getPhone().length() > 0)
         {
            if (staff.getUmid() > 0)
            {
               MyApp.instance.jumpToCall(adapter.context, staff.getPhone(), staff.getName(), staff.getUmid(), 0);
            } else
            {
               ToastUtil.showShortToast(adapter.context, "非UM用户，自动转为普通电话...");
               Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + staff.getPhone()));
               adapter.context.startActivity(intent2);
            }
         } else
         {
            MyApp.instance.showNoNetToast(adapter.context);
         }

      }
   }
}
