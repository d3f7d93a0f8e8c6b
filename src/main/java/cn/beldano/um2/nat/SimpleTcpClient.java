package cn.beldano.um2.nat;

import android.util.Log;

import cn.beldano.um2.data.ChoiceSetting;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.toolKits.ByteCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Wraps one TcpConnection for one-shot sends: data waits in sendQueue until the socket is up and,
 * when state bit 0x1 is set, until the server answers the login packet.
 */
public class SimpleTcpClient implements TcpListener {
    /**
     * Bit 0x1 and bit 0x2 are set by send(), with the bits of its flags (0x4: no login first);
     * close() resets the whole field to 0.
     */
    int state = 0;
    public TcpConnection connection = null;
    byte[] pendingBuffer = null;
    public TcpListener2 listener = null;
    ArrayList sendQueue = new ArrayList();
    public static TcpCloseThread closeThread;
    /**
     * Shared by every instance and read by TcpCloseThread to decide when the link has been idle
     * for 40 seconds.
     */
    public static long lastActivityTime = 0L;
//最后一次发送数据的时间
    public SimpleTcpClient(TcpListener2 _listener) {
        this.listener = _listener;
        this.connection = null;
        this.state = 0;
        this.pendingBuffer = null;
    }

    /**
     * Sends at most one queued node per call, so the rest go out on later calls from onData or the
     * close thread's loop.
     */
    final synchronized void flushQueue() {
    	Log.v("mylog", "simpleTCP sendBuffered");
    	if (this.connection != null && this.connection.isConnected() && this.sendQueue.size() > 0) {
        	if(((SendNode)this.sendQueue.get(0)).data != null){
	            Log.i("mylog", "simpleTCP send cache node, count:" + this.sendQueue.size());
                this.connection.send(((SendNode)this.sendQueue.get(0)).data);
                this.sendQueue.remove(0);
                SimpleTcpClient.lastActivityTime = System.currentTimeMillis();
        	}	
        } 
    
        // Only one close thread runs across all instances because the field is static; a new one
        // starts once close() clears it or the previous thread has ended.
        if (((state & 0x2) != 0 || sendQueue.size() == 0) && (SimpleTcpClient.closeThread == null || !SimpleTcpClient.closeThread.isAlive())) {
        	SimpleTcpClient.closeThread = new TcpCloseThread(this, (byte) 0);
        	SimpleTcpClient.closeThread.start();
        }
    }

    @Override
    public final void onConnected() {
        // The listener starts its framing afresh before anything is sent, so a fast reply is kept.
        if (this.listener != null) {
            this.listener.onReady();
        }
        // While bit 0x1 is set and bit 0x4 is clear, the login packet goes first and the queue is
        // only flushed after the server's reply in onData.
        if ((state & 0x4) == 0 && (state & 0x1) != 0) {
        	Log.i("simpleTCP", "sendLoginMsg");
        	if(!MyApp.instance.activated && ContactRegistry.getInstance().getCurrentContact().getIndex() != 0){	
        		// The fixed 64 bytes must hold 1 + 4 + 1 + 1 + appVersion bytes; for example a
        		// 10-byte version uses 17 bytes, and sendLength sends only up to limit().
        		ByteBuffer buf = ByteBuffer.allocate(64);
        		buf.order(ByteOrder.LITTLE_ENDIAN);
        		buf.put((byte)9);
        		buf.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
        		buf.put(MyApp.appFlag);
        		String appv = MyApp.instance.appVersion;
        		// The length byte counts chars while the payload is UTF-8 bytes, so the two agree
        		// only for ASCII version strings.
        		buf.put((byte)appv.length());
				try {
					buf.put(appv.getBytes("UTF-8"));
				    buf.flip();
				    this.connection.sendLength(buf.array(), buf.limit());
				    SimpleTcpClient.lastActivityTime = System.currentTimeMillis();
         		}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
        	else if(MyApp.instance.activated && ContactRegistry.getInstance().getCurrentContact().getIndex() != 0){
        		try {
        			ChoiceSetting login_user = ContactRegistry.getInstance().getCurrentContact();
	        		String appv = MyApp.instance.appVersion;	        		
	        		byte[] label = ByteCodec.encode(login_user.getLabel());
	        		// The size is 1 type + 4 index + 1 label length + 1 protocol byte + 1 version
	        		// length, plus the label and version; for example a 6-byte label with version
	        		// "2.1" gives 8 + 6 + 3 = 17.
	        		ByteBuffer buf = ByteBuffer.allocate(8 + label.length + appv.length());
	        		buf.order(ByteOrder.LITTLE_ENDIAN);
	        		buf.put((byte)8);
	        		buf.putInt(login_user.getIndex());
	        		// A label longer than 127 bytes wraps into a negative length byte.
	        		buf.put((byte)label.length);
	        		buf.put(label);
	        		buf.put(MyApp.appFlag);
	        		buf.put((byte)appv.length());
	        		buf.put(appv.getBytes("UTF-8"));
	        		buf.flip();
	        		this.connection.sendLength(buf.array(), buf.limit());
	        		SimpleTcpClient.lastActivityTime = System.currentTimeMillis();
        		}
        		catch (Exception e) {
					e.printStackTrace();
				}
        	}
        	else {
        		// No umid yet (registration): there is no login to send first.
        		flushQueue();
        	}
        } else{
        	flushQueue();
        }
    }

    @Override
    public final void onError(int err) {
        if (this.listener != null) {
            this.listener.onError(err);
        }
    }

    @Override
    public final void onData(byte[] data, int count) {
    	Log.v("mylog", "SimpleTCP onReceive");

		// The chunk starts with the 2-byte length; a type 8 reply carries its result right after
		// the 4-byte index, and 0 means the login was accepted; the bytes are read without
		// checking count.
		if((this.state & 0x4) == 0 && (this.state & 0x1) != 0 && data[2] == 8){
			if(data[7] == 0)
				flushQueue();
			else
				onError(-1111);
        }
        if (this.listener != null) {
            this.listener.onData(data, count);
	} 
    }

    /**
     * Every call marks the client as needing login (0x1) and as having pending data (0x2) before
     * queuing, so a new connection always starts with the login packet.
     */
    public final synchronized void send(byte[] data, int count, int flags) {
    	if(this.connection != null)
    		Log.i("simpleTCP", "simpleTCP send" + this.connection.toString() + ":tcp.isConnected():" + this.connection.isConnected());
    	state = state | 0x1 | 0x2 | flags;
        sendQueue.add(new SendNode(this, data, count, flags));
    	if(connection == null){
    		// addressIndex % 3 assumes serverAddresses holds at least three entries.
    		Log.i("simpleTCP", "simpleTCP send  tcp null  address:" + MyApp.instance.serverAddresses[MyApp.instance.addressIndex % 3] + ":" + MyApp.instance.serverPort);
    		connection = new TcpConnection(this);
    		connection.connect(MyApp.instance.serverAddresses[MyApp.instance.addressIndex % 3], MyApp.instance.serverPort);
    	}
    	else if(this.connection.isConnected()){
    		Log.i("simpleTCP", "simpleTCP sendddddddddd isConnected");
    		flushQueue();
        }else if(this.connection.socket == null){
        	// A connection whose attempt failed (its socket is dropped) is replaced; the queued
        	// node stays and goes out after the new login. One still connecting sends it after its own login.
        	this.connection.close();
        	this.connection = null;
        	this.connection = new TcpConnection(this);
    		connection.connect(MyApp.instance.serverAddresses[MyApp.instance.addressIndex % 3], MyApp.instance.serverPort);
        }
    }

    public final void send(byte[] data, int count) {
        send(data, count, 2);
    }

    public final void send(byte[] data) {
        send(data, data.length, 2);
    }

    // Opens the connection when there is none; the login goes out once it is up.
    public final synchronized void connect() {
        if (connection == null) {
            state = state | 0x1;
            connection = new TcpConnection(this);
            connection.connect(MyApp.instance.serverAddresses[MyApp.instance.addressIndex % 3], MyApp.instance.serverPort);
        }
    }

    public final synchronized void close() {
    	Log.v("mylog", "SimpleTCP close");
    	// Prints the caller's stack to the log on every close.
    	Thread.dumpStack();
        if (this.connection != null) {
            this.connection.close();
       }
        this.connection = null;
        this.state = 0;
        this.pendingBuffer = null;
        this.sendQueue.clear();
        // Setting running to false makes the close thread skip its final type 28 packet when it
        // leaves its loop.
        if(SimpleTcpClient.closeThread != null)
        	SimpleTcpClient.closeThread.running = false;
        SimpleTcpClient.closeThread = null;
    }
}
