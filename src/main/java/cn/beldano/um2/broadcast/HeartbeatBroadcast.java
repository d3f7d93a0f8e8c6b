/*
 * Receiver that drives the heartbeat while the current contact's index is nonzero, using the
 * static attempts counter to pick a phase. Below 3 it sends a heartbeat and reschedules through
 * ensureServiceRunning with interval plus delay. From 3 to 9 it may also hold a wake lock, resend
 * login and set network mode 2 before the heartbeat. At 10 it drops back to 3, releases the wake
 * lock and schedules maxDelay.
 */
package cn.beldano.um2.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.service.UMService;
import cn.beldano.um2.toolKits.SmsUtils;

import java.util.List;

public class HeartbeatBroadcast extends BroadcastReceiver {
	public static int attempts = 1;
	public static int interval =15;
	public static int step = 6;
	public static int delay = 0;
	public final int maxDelay = 60;
	/**
	 * Starts UMService if it is not among the first 30 running services, then restarts the
	 * heartbeat alarm with nextCheck; exceptions from either alarm call, such as when
	 * UMService.instance is null, are swallowed.
	 */
	private static void ensureServiceRunning(int nextCheck){
		boolean isUMServiceRunning = false;
		final ActivityManager activityManager = (ActivityManager) MyApp.instance.getSystemService(MyApp.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(30);
		for(int i=0;i<services.size();i++){
			if("cn.beldano.um2.service.UMService".equals(services.get(i).service.getClassName())){
				isUMServiceRunning = true;
				break;
			}
		}
		if(!isUMServiceRunning){
			Intent intent = new Intent(MyApp.instance,UMService.class);
			
			MyApp.instance.startService(intent);
		}
		try{
			UMService.instance.stopHeartbeatAlarm();
		}catch(Exception e){}
		try{
			UMService.instance.startHeartbeatAlarm(nextCheck);
		}catch(Exception e){}
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Index 0 triggers a config reload; the next test reads the contact again, so a reload
		// that sets a nonzero index lets this same broadcast proceed.
		if(ContactRegistry.getInstance().getCurrentContact().getIndex() == 0){
    		MyApp.instance.loadConfig(MyApp.instance) ;
    	}
		if(ContactRegistry.getInstance().getCurrentContact().getIndex() != 0){
			if(attempts<3){
				MyApp.instance.heartbeat.sendHeartbeat();
				attempts ++;
				// Reached only if attempts was 0 before the increment; delay grows by step but is
				// clamped, e.g. delay 42 gives 15+42 = 57, so 48; next time 63 exceeds 60, so 45.
				if(attempts ==1){
					if(interval+delay>maxDelay )delay = maxDelay -interval;
					else delay+=step;
					ensureServiceRunning(interval+delay);
				}
				else{
					// Integer halving shrinks the extra wait: 45, 22, 11, 5, 2, 1, 0.
					delay = delay>>1;
					ensureServiceRunning(interval+delay);
				}
				
			}
			else if(attempts<10){
				if(UMService.instance!=null){
					if(!SmsUtils.getPhoneNumber(MyApp.instance).equals("")){
						// The wake lock is created and acquired only while the field is null, and
						// it is not reference counted.
						if(MyApp.instance.wakeLock==null){
							PowerManager pm = (PowerManager)MyApp.instance.getSystemService(MyApp.POWER_SERVICE);
							MyApp.instance.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"Heartbeat");
							MyApp.instance.wakeLock.setReferenceCounted(false);
							MyApp.instance.wakeLock.acquire();
						}
						MyApp.instance.login.sendLoginRequest(false);
						UMService.instance.stopHeartbeatAlarm();
						UMService.instance.startHeartbeatAlarm();
					}
					UMService.instance.setNetworkMode(2);
				}
				MyApp.instance.heartbeat.sendHeartbeat();
				attempts++;
			}
			else {
				attempts = 3;
				if(MyApp.instance.wakeLock!=null){
					MyApp.instance.wakeLock.release();
				}
				ensureServiceRunning(maxDelay);
			}
		}
		
	}
}
