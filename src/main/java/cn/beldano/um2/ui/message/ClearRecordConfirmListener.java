/*
 * Runs when the clear-all dialog is confirmed. It deletes the stored records for the screen's
 * current request type, then empties the matching adapter in memory so the list redraws blank
 * without reloading from storage.
 */
package cn.beldano.um2.ui.message;

import android.content.DialogInterface;

import java.util.ArrayList;

import cn.beldano.um2.data.store.CircleDao;

final class ClearRecordConfirmListener implements DialogInterface.OnClickListener {
   final ClearRecordClickListener owner;


   ClearRecordConfirmListener(ClearRecordClickListener owner) {
      super();
      this.owner = owner;
   }


   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Type 1 clears apply rows in state 1, message rows of log type 1 and the special circles;
      // any other type clears apply rows in state 0 and message rows of log type 2, and leaves
      // circles alone.
      if (this.owner.owner.requestType == 1) {
         this.owner.owner.applyDao.open();
         this.owner.owner.applyDao.deleteByState(1);
         this.owner.owner.applyDao.close();
         this.owner.owner.messageDao.open();
         this.owner.owner.messageDao.deleteByLogType(1);
         this.owner.owner.messageDao.close();
         CircleDao circleDao = new CircleDao(this.owner.owner.context);
         circleDao.open();
         circleDao.deleteSpecialCircles();
         circleDao.close();
         // The database deletes do not touch the adapter, so the list is swapped for a new empty
         // one and notified here to make the visible list empty.
         this.owner.owner.circleMessageAdapter.items = new ArrayList();
         this.owner.owner.circleMessageAdapter.notifyDataSetChanged();
      } else {
         this.owner.owner.applyDao.open();
         this.owner.owner.applyDao.deleteByState(0);
         this.owner.owner.applyDao.close();
         this.owner.owner.messageDao.open();
         this.owner.owner.messageDao.deleteByLogType(2);
         this.owner.owner.messageDao.close();
         this.owner.owner.messageRequestAdapter.records = new ArrayList();
         this.owner.owner.messageRequestAdapter.notifyDataSetChanged();
      }
   }
}
