/*
 * Receiver that recomputes connectivity from the mobile and Wi-Fi states on each broadcast.
 * Without a network it sets UMService to mode 2 and stops the heartbeat alarm. With one, just
 * after reconnecting or while HeartbeatBroadcast.attempts is above 2, it either requests the leaf
 * server or reconnects and starts a NAT check. MyApp.wasConnected carries the result to the next
 * broadcast.
 */
package cn.beldano.um2.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.nat.NatChecker;
import cn.beldano.um2.nat.NatListener;
import cn.beldano.um2.nat.NatType;
import cn.beldano.um2.service.UMService;

public class NetStatusBroadcast extends BroadcastReceiver implements NatListener{
	
	private boolean connected;
	@Override
	public final void onNatType(NatType type) {
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(MyApp.CONNECTIVITY_SERVICE); 
        		
                NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
                NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
                connected = false;
                if(mobNetInfo!=null && mobNetInfo.getState() == NetworkInfo.State.CONNECTED)
                {
                	connected = true; 
                }
                if(wifiNetInfo != null && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED)
                {
                	connected = true;
                }

                if(!connected){
                	if(UMService.instance!=null){
                		UMService.instance.setNetworkMode(2);
                		UMService.instance.stopHeartbeatAlarm();
                	}
                	
                }
                // wasConnected still holds the previous broadcast's result here and is overwritten
                // only at the end, so a false-to-true transition is acted on once.
                if((HeartbeatBroadcast.attempts > 2 && connected)|| (MyApp.instance.wasConnected == false && connected==true)){
                	// Compares slot addressIndex % 3 of both arrays, e.g. index 4 checks slot 1,
                	// together with the two port fields.
                	if(MyApp.instance.serverAddresses[MyApp.instance.addressIndex % 3].equals(MyApp.instance.serverHosts[MyApp.instance.addressIndex % 3]) && (MyApp.instance.serverPort ==MyApp.instance.port)){
                		MyApp.instance.leafServer.sendLeafServerRequest();
                	}else{
                		//ip or port missed match, do self check
                		if(UMService.instance!=null){
                			UMService.instance.reconnectIfNeeded();
                			// The check runs on its own thread; this receiver is its listener, and
                			// its onNatType does nothing.
                			NatChecker checker = new NatChecker(this);
                			checker.startCheck();
                		}
                		
                	}
                }
                MyApp.instance.wasConnected = connected;
	}
}
