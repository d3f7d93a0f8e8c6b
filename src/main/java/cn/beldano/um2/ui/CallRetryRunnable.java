/*
 * Posts a message with what 888 and arg1 14 to the call handler; CallStateHandler hangs up with
 * opposite_is_noone_prompt unless the call is already hung up.
 */
package cn.beldano.um2.ui;

import android.os.Message;

final class CallRetryRunnable implements Runnable {
  CallRetryRunnable(CallActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Creates the handler first if the activity has none yet.
    if(activity.handler == null){
    	activity.initHandler();
    }
    Message msg2 = activity.handler.obtainMessage();
	msg2.arg1 = 14;
	msg2.what = 888;
	msg2.sendToTarget();
  }

  private final CallActivity activity;
}
