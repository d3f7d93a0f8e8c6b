/*
 * Opens the personal card screen for the circle's board message. The message is passed as the data
 * extra, with a circlememberview tag and a mask type.
 */
package cn.beldano.um2.ui.circle;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.ui.Personal_Card;

final class ApplyCardClickListener implements View.OnClickListener {
   final Circle_Apply owner;

   ApplyCardClickListener(Circle_Apply owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      // Nothing happens until a board message has been loaded.
      if(this.owner.boardMessage != null) {
         Intent intent = new Intent(this.owner.context, Personal_Card.class);
         intent.putExtra("data", this.owner.boardMessage);
         intent.putExtra(Personal_Card.TAG, "circlememberview");
         intent.putExtra("type", "mask");
         this.owner.startActivity(intent);
      }
   }
}
