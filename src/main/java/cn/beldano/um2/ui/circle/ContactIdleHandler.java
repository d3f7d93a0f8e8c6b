/*
 * A Handler tied to the contact picker screen that overrides no message handling.
 */
package cn.beldano.um2.ui.circle;

import android.os.Handler;

final class ContactIdleHandler extends Handler {
   final Cirlce_AddFromContact owner;

   ContactIdleHandler(Cirlce_AddFromContact owner) {
      this.owner = owner;
   }
}
