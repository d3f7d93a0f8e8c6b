/*
 * Does no background work; its only effect is to reload the owner's list on the UI thread once it
 * completes.
 */
package cn.beldano.um2.ui.message;

import android.os.AsyncTask;

final class RefreshRecordsTask extends AsyncTask {
   final Message_Request owner;


   private RefreshRecordsTask(Message_Request owner) {
      super();
      this.owner = owner;
   }

   @Override
   protected final Object doInBackground(Object... params) {
      return null;
   }


   @Override
   protected final void onPostExecute(Object result) {
      // The background step returns null, so this cast yields null and the value is only passed on
      // to super.
      Boolean success = (Boolean)result;
      super.onPostExecute(success);
      Message_Request.reloadList(this.owner);
   }

   RefreshRecordsTask(Message_Request owner, byte unused) {
      this(owner);
   }
}
