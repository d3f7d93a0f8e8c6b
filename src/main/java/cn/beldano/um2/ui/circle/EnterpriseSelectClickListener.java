/*
 * From the member-admin screen, starts the enterprise multi-select screen in mode 2. The current
 * circle's id is passed under the id extra.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.ui.enterprise.EnterpriseMultiSelect;

final class EnterpriseSelectClickListener implements View.OnClickListener {
   final Circle_AdminMember owner;

   EnterpriseSelectClickListener(Circle_AdminMember owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.owner.context, EnterpriseMultiSelect.class);
      intent.putExtra("mode", 2);
      intent.putExtra("id", this.owner.circleId);
      this.owner.startActivity(intent);
   }
}
