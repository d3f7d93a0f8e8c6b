/*
 * Deletes one list entry after the user confirms, then reloads the owner's list from storage.
 * Stored apply rows are matched by state and by the entry's last-update time. When no rows of that
 * state remain, the related message log rows are removed as well, and for type 1 the special
 * circles too.
 */
package cn.beldano.um2.ui.message;

import android.content.DialogInterface;

import cn.beldano.um2.data.store.CircleDao;
import cn.beldano.um2.data.store.UserBean;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
   final DeleteItemLongClickListener owner;

   private final int position;


   DeleteConfirmListener(DeleteItemLongClickListener owner, int position) {
      super();
      this.owner = owner;
      this.position = position;
   }


   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // applyDao stays open across the delete and the emptiness check, and is closed only after
      // either branch finishes.
      this.owner.owner.applyDao.open();
      if (this.owner.owner.requestType == 1) {
         // The position was captured at long-click time and indexes the adapter that matches the
         // request type: circleMessageAdapter for type 1, messageRequestAdapter otherwise.
         UserBean userBean = (UserBean)this.owner.owner.circleMessageAdapter.items.get(this.position);
         this.owner.owner.applyDao.deleteByStateAndDate(1, userBean.getLastUpdateTime());
         if (this.owner.owner.applyDao.isEmptyByState(1)) {
            this.owner.owner.messageDao.open();
            this.owner.owner.messageDao.deleteByLogType(1);
            this.owner.owner.messageDao.close();
            CircleDao circleDao = new CircleDao(this.owner.owner.context);
            circleDao.open();
            circleDao.deleteSpecialCircles();
            circleDao.close();
         }
      } else {
         UserBean userBean = (UserBean)this.owner.owner.messageRequestAdapter.records.get(this.position);
         this.owner.owner.applyDao.deleteByStateAndDate(0, userBean.getLastUpdateTime());
         if (this.owner.owner.applyDao.isEmptyByState(0)) {
            this.owner.owner.messageDao.open();
            this.owner.owner.messageDao.deleteByLogType(2);
            this.owner.owner.messageDao.close();
         }
      }
      this.owner.owner.applyDao.close();
      Message_Request.reloadList(this.owner.owner);

   }
}
