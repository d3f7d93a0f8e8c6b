/*
 * Receiver that keeps the static callActive flag in step with telephony state and, while a
 * CallActivity instance exists, tells every registered StateListener when a call is placed, rings
 * or goes off hook.
 */
package cn.beldano.um2.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.beldano.um2.ui.CallActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CallStateBroadcast extends BroadcastReceiver {
	/**
	 * Maps String keys to StateListener values for notifyListeners; onChange must not add or
	 * remove entries, because the fail-fast HashMap iterator would throw
	 * ConcurrentModificationException.
	 */
	public static HashMap listeners = new HashMap();
	public static boolean callActive = false;
	/**
	 * info the listeners
	 */
	private static void notifyListeners()
	{
		if(listeners.size()>0)
		{
			Set<Map.Entry<String, StateListener>> ss = listeners.entrySet();
			for(Map.Entry<String, StateListener> s: ss)
			{
				StateListener li =s.getValue();
				li.onChange();	
			}
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){ 
			//如果是去电
			callActive = true;
			if(CallActivity.instance !=null){
				notifyListeners();
			}
			
		}else{
			 TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			 switch (telephonyManager.getCallState()) { 
			 case TelephonyManager.CALL_STATE_RINGING:
			 case TelephonyManager.CALL_STATE_OFFHOOK: 
			 	// Listeners are told before callActive is set here, so onChange still sees the
			 	// previous value; in the outgoing branch it already reads true.
			 	if(CallActivity.instance !=null){
			 		notifyListeners();
			 	}
			 	callActive = true;
			     break; 
			 case TelephonyManager.CALL_STATE_IDLE:
			 	// Idle only clears the flag; no listener is notified.
			 	callActive = false;
				 break; 
			 }
		}

	} 

}
