/*
 * Runs a background timer for a SimpleTcpClient. Every 500 ms it sends one queued node through
 * flushQueue. Once 40 seconds pass since lastActivityTime, it sends a type 28 message, unless
 * close() has cleared running first.
 */
package cn.beldano.um2.nat;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.protocol.StatusNotifyProtocol2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TcpCloseThread extends Thread {
	
	public boolean running = false;
    final SimpleTcpClient owner;

    TcpCloseThread(SimpleTcpClient _owner, byte b) {
        this(_owner);
    }

    private TcpCloseThread(SimpleTcpClient _owner) {
        super();
        this.owner = _owner;
    }
    
    @Override
    public final void run() {
    	running = true;
        // lastActivityTime is static and every send updates it, so any outgoing data pushes the
        // deadline back; close() sets running to false, which ends the loop early.
        while(System.currentTimeMillis() - SimpleTcpClient.lastActivityTime < 40000 && running){
        	try {
        		sleep(500);
        		if(owner.sendQueue.size() > 0)
        			owner.flushQueue();
			}
        	catch (InterruptedException e) {
				// An interrupt ends the wait at once but still falls through to the type 28 send
				// below.
				e.printStackTrace();
				break;
			}
        }
        if(running){
			StatusNotifyProtocol2 statusNotifyProtocol2 = MyApp.instance.statusNotify2;
			Log.v("mylog", "protocol getCloseTCPResult");
			ByteBuffer sendBytes = ByteBuffer.allocate(5);
			sendBytes.order(ByteOrder.LITTLE_ENDIAN);
			sendBytes.put((byte) 28);
			sendBytes.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
			ChatCore.getInstance().getConnection().send(sendBytes.array(),(int) 5, 2);
        }
    	this.running = false;
        Log.v("mylog", "CloseTCP Thread is Stoped." + Long.valueOf(System.currentTimeMillis()));
    }
}
