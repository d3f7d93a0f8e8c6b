/*
 * Opens the Personal_Card screen for the tapped staff member, with the intent tagged "enterprise"
 * under Personal_Card.TAG and the member's phone number in the "phone" extra.
 */
package cn.beldano.um2.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.data.enterprise.StaffInfoBean;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.ui.Personal_Card;

final class CardClickListener implements View.OnClickListener
{
   final StaffAdapter adapter;
   private final StaffInfoBean staff;

   CardClickListener(StaffAdapter staffAdapter, StaffInfoBean staff2)
   {
      this.adapter = staffAdapter;
      this.staff = staff2;
   }

   @Override
   public void onClick(View v)
   {
      Intent intent = new Intent(adapter.context, Personal_Card.class);
      intent.putExtra(Personal_Card.TAG, "enterprise");
      Logger.info("ePersonal phone :" + staff.getPhone());
      intent.putExtra("phone", staff.getPhone());
      adapter.context.startActivity(intent);
   }
}
