/*
 * Runs contact counting, loading or batch upload off the UI thread for AddressBook_Internet. The
 * first execute argument chooses the work, and the result is reported to the activity's handler.
 */
package cn.beldano.um2.ui;

import android.os.AsyncTask;
import android.os.Message;

import cn.beldano.um2.toolKits.Logger;

final class SendContactsTask extends AsyncTask {
  private SendContactsTask(AddressBook_Internet addressbook_internet) {
    activity = addressbook_internet;
  }

  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  SendContactsTask(AddressBook_Internet addressbook_internet, byte byte0) {
    this(addressbook_internet);
  }

  private Void sendContactsToServer(Object aobj[]) {
	// Expects three Integer arguments: type (0 count, 1 load, 2 upload), maxCount and random.
	// These unboxings sit outside the try, so a missing or non-Integer argument throws instead of
	// posting arg1 16.
	int nType = ((Integer)aobj[0]).intValue();
    int maxCount = ((Integer)aobj[1]).intValue();
    int random = ((Integer)aobj[2]).intValue();
    Logger.debug((new StringBuilder("SendContactsToServerTask1 sendtype:")).append(nType).append(" random :").append(random).toString());
    try{
    switch(nType){
    case 0:  //count contacts
    	activity.countLocalContacts();
    	break;
    case 1:  //load contacts
    	activity.loadContacts(maxCount, random);
        break;
    case 2:
    	activity.uploadContactBatch(maxCount, random);
        break;
    default:
    break;
    }
    // After the work, and also for an unknown type, a message with what and arg1 8 arrives 6000 ms
    // later. Any exception from the work sends what and arg1 16 at once instead.
    Message msg = activity.handler.obtainMessage();
	msg.arg1 = 8;
	msg.what = 8;
	activity.handler.sendMessageDelayed(msg, 6000);
    } catch (Exception e) {
    	Message msg = activity.handler.obtainMessage();
		msg.arg1 = 16;
		msg.what = 16;
		msg.sendToTarget();
    }
    return null;
  }

  @Override
protected Object doInBackground(Object aobj[]) {
    return sendContactsToServer(aobj);
  }

  @Override
protected void onCancelled() {
    super.onCancelled();
  }

  private final AddressBook_Internet activity;

}
