/*
 * A Handler subclass that only keeps a reference to the add-from-contacts activity it serves.
 */
package cn.beldano.um2.ui.enterprise;

import android.os.Handler;

final class AddContactHandler extends Handler {
   final Enterprise_AddFromContact activity;
   AddContactHandler(Enterprise_AddFromContact activity){
      this.activity = activity;
   }
}
