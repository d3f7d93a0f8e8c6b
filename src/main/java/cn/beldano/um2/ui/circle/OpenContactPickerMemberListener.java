/*
 * Opens the contact picker in non-admin mode, adding the circle type and name to the id and
 * version. In that mode the picker sends recommendations, at most five contacts at a time.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

final class OpenContactPickerMemberListener implements View.OnClickListener {
   final Circle_AdminMember owner;

   OpenContactPickerMemberListener(Circle_AdminMember owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.owner.context, Cirlce_AddFromContact.class);
      intent.putExtra("circleid", this.owner.circleId);
      intent.putExtra("version", this.owner.version);
      intent.putExtra("isAdmin", false);
      intent.putExtra("circletype", this.owner.circleType);
      intent.putExtra("circlename", this.owner.circleName);
      this.owner.startActivity(intent);
   }
}
