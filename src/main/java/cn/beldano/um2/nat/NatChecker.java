/*
 * Classifies the NAT in front of the device by exchanging small binary requests with STUN servers
 * over one UDP socket. checkNatType first finds a server that returns a mapped address. It then
 * tries, in order, a request with attribute 3 ending in 6, a request to the alternate address the
 * server reported, and one with attribute 3 ending in 2, stopping at the first that decides the
 * type. probeServer fills the shared fields responses and server, and the later tests read them.
 * Each receive waits timeout milliseconds, with five tries per step.
 */
package cn.beldano.um2.nat;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;

public final class NatChecker {
	/**
	 * Code of the last result: 0 while a check runs, then 1 UDP unsupported, 2 symmetric, 3 full
	 * cone, 4 restricted, 5 port restricted; static, so every checker writes the same value.
	 */
	public static int natType = 0;
	public NatListener listener;
	/**
	 * Null when creation fails; each send then throws, every retry is caught, and the check ends
	 * as UDP_Unsupported.
	 */
	public DatagramSocket socket;
	private ArrayList servers;
	/**
	 * Receive timeout in milliseconds; five tries per server make up to 15 s each, so all nine
	 * default servers can spend about 135 s in timeouts before UDP_Unsupported.
	 */
	public int timeout=3000;
	/**
	 * Parsed reply from probeServer, indexed by attribute type; the later tests read slot 1, and
	 * testSymmetric also reads slot 5.
	 */
	private Object[] responses = new Object[12];
    private ServerAddress server = null;
    private String tag = "natchecker";
	public NatChecker(NatListener paramNatListener) {
	    this.listener = paramNatListener;
	    try {
	      socket = new DatagramSocket();
	    } catch (SocketException e) {
		      e.printStackTrace();
		      socket = null;
	    }
	    servers = new ArrayList();
	    // Servers are probed in list order, and the first that returns a mapped address is used.
	    servers.add(new ServerAddress(this, "stun.xten.com", 3478));
	    servers.add(new ServerAddress(this, "stun.iptel.org", 3478));
	    servers.add(new ServerAddress(this, "stun01.sipphone.com", 3478));
	    servers.add(new ServerAddress(this, "stun.iptel.org", 3478));
	    servers.add(new ServerAddress(this, "stun.ekiga.net", 3478));
	    servers.add(new ServerAddress(this, "stun.softjoys.com", 3478));
	    servers.add(new ServerAddress(this, "stun.voipbuster.com", 3478));
	    servers.add(new ServerAddress(this, "stun.voxgratia.org", 3478));
	    servers.add(new ServerAddress(this, "stunserver.org", 3478));
	    // The system property um.stun ("host:port") puts one STUN server in place of these.
	    String stun = System.getProperty("um.stun");
	    if (stun != null) {
	    	// A value without a colon makes lastIndexOf return -1, so substring throws and the
	    	// constructor fails; splitting at the last colon keeps any earlier colons in the host.
	    	servers.clear();
	    	servers.add(new ServerAddress(this, stun.substring(0, stun.lastIndexOf(':')),
	    			Integer.parseInt(stun.substring(stun.lastIndexOf(':') + 1))));
	    }
 	}
	/**
	 * Formats the low 32 bits as dotted decimal, most significant byte first; the masks drop sign
	 * extension, so int 0xC0A80001 read as a negative long still prints 192.168.0.1.
	 */
	private static String ipToString(long n){
		return new StringBuffer("")
		.append(String.valueOf((n >>> 24) & 0xFFL)).append(".")
		.append(String.valueOf((n     & 0xFFFFFFL) >>> 16)).append(".")
		.append(String.valueOf((n     & 0xFFFFL)   >>>  8)).append(".")
		.append(String.valueOf(n      & 0xFFL)).toString(); 
	 }
	/**
	 * Resolves dest on each call; an unresolvable host or a null socket throws into the caller's
	 * retry loop.
	 */
	private void sendTo(byte[] data, int length, ServerAddress dest) throws IOException{
	    InetSocketAddress dstip = new InetSocketAddress(dest.host, dest.port);
	    DatagramPacket dp = new DatagramPacket(data,length,dstip);
	    //send it out through the port specified on it
	    socket.send(dp);
	}
	
	/**
	 * Reads a big-endian header of type and length, skips the 16-byte key, then reads
	 * type-length-value attributes until the buffer ends. Slot 0 holds the message type as a
	 * decimal string and slots 1 to 11 hold attribute bodies; other types are read past and
	 * dropped. A zero length field returns an all-null array, and a truncated reply throws
	 * BufferUnderflowException.
	 */
	private Object[] parseMessage(byte[] buf, int length){
		Object[] result= new Object[12];
		 ByteBuffer bb = ByteBuffer.wrap(buf,0,length);
		 bb.order(ByteOrder.BIG_ENDIAN);
		 short msgType = bb.getShort();
		 short msgLength = bb.getShort();
		 if(msgLength==0){
			 return result;
		 }
		 else{
			 result[0] = Short.toString(msgType);
			 Log.i(tag,"MsgType:"+Short.toString(msgType));
			 byte[] key = new byte[16];
			 bb.get(key);
			 while(bb.remaining() > 0){
				 short t = bb.getShort();
				 short l = bb.getShort();
				 Log.i(tag,"Msgt:"+t+" length:"+l);
				 byte[] content = null;
				 if(l > 0){
					 content = new byte[l];
					 bb.get(content);
				 }
				 if(t >=  0 && t < 12) result[t] =  content;
			 }
		 }
		 return result;
	 }
	 
	 private ServerAddress probeServer() {
		    Log.i(tag,"test1_udp_enabled");
		    // The request is 20 bytes: type 1, length 0 and the 16-byte key, with no attributes.
		    ByteBuffer bb = ByteBuffer.allocate(20);
		    bb.order(ByteOrder.BIG_ENDIAN);
		    bb.putShort((short)1);
		    bb.putShort((short)0);
		    String key = "1234567890123456";
		    bb.put(key.getBytes());
	        bb.flip();
	    
	       
		    Iterator it = servers.iterator();
		    ServerAddress svr = null;
		    byte[] resp_buffer;
		    InetSocketAddress srcip;
		    DatagramPacket pkg;
		    while(it.hasNext()){
		    	svr = (ServerAddress) it.next();
		    	int i = 0;
		    	resp_buffer = new byte[1024];
		    	// Cleared for each server, so one that never answers leaves null and the outer
		    	// loop moves on.
		    	server = null;
		    	while(i<5){
		    		try{
		    			Log.i(tag,"test:"+svr.toString());
		    			sendTo(bb.array(),bb.limit(),svr);
		    			//set it up with the source dataport
					    srcip = new InetSocketAddress(svr.host, svr.port);
					    // receive ignores the address given to the packet and fills in the
					    // sender's, so a datagram from any source is parsed.
					    pkg = new DatagramPacket(resp_buffer,1024,srcip);
		    			//set 3s timeout
					    socket.setSoTimeout(timeout);
		    			//now wait for data
					    socket.receive(pkg);
		    			responses = parseMessage(resp_buffer, pkg.getLength());
						// A reply without attribute 1 throws here and the loop retries; server is
						// set only once the mapped address has been read.
						ByteBuffer bbtmp1 = ByteBuffer.wrap((byte[]) this.responses[1]);
						bbtmp1.getShort();
						short port = bbtmp1.getShort();
						// Attribute body layout: 2 skipped bytes, a 2-byte port, then a 4-byte
						// address.
						long ip = ((long)bbtmp1.getInt());
						Log.i(tag,new StringBuilder(String.valueOf(String.format("address1: port:%d ip:", new Object[] { Short.valueOf(port) })))
									.append(ipToString(ip)).toString());
		    			server = svr;
		    			break;
		    		}
		    		catch(Exception e){
		    			Log.i(tag,e.toString());
		    			//probably time out, retry
		    		}
		    		i++;
		    	}
		    	if(server!=null){
		    		break;
		    	}
		    }
		return server;
	 }
	 /**
	  * Sends the plain request to the alternate address from attribute 5 and compares the mapped
	  * address in that reply with the one from probeServer; any difference gives true. A reply of
	  * another type, a missing attribute 5 or five failed tries give false.
	  */
	 private boolean testSymmetric(){
	 		Log.i(tag,"test2_symmetric()");
	        //send another request to server.
	 		ByteBuffer bb = ByteBuffer.allocate(20);
		    bb.order(ByteOrder.BIG_ENDIAN);
		    bb.putShort((short)1);
		    bb.putShort((short)0);
		    String key = "1234567890123456";
		    bb.put(key.getBytes());
	        bb.flip();
	
		   
	        //for symmetric test, we might not send to the same path,
	        //so we need to use the new address info in respomses[5]
	        if(this.responses[5] != null){
	        	int i;
	        	
	        	ByteBuffer bbtmp1 = ByteBuffer.wrap((byte[])responses[5]);
	        	bbtmp1.getShort();
	        	short port = bbtmp1.getShort();
	        	String sendAddr = ipToString(bbtmp1.getInt());
	        	Log.i(tag,"sendAddr:"+sendAddr);
	        	for(i=0;i<5;i++){
	        		try{
	        			byte[] resp_buffer = new byte[1024];
	        			Log.i(tag,"test:"+sendAddr+":"+Integer.toString(port));
	        			sendTo(bb.array(),bb.limit(),new ServerAddress(this, sendAddr,port));
	        			//set it up with the source dataport
					    InetSocketAddress srcip = new InetSocketAddress(sendAddr, port);
					    DatagramPacket pkg = new DatagramPacket(resp_buffer,1024,srcip);
		    			//set 3s timeout
					    socket.setSoTimeout(timeout);
		    			//now wait for data
					    socket.receive(pkg);
	        			//got the response, parse it
					    Object [] msgs = parseMessage(resp_buffer, pkg.getLength());
					    // A zero-length reply leaves slot 0 null, so parseShort throws and the
					    // loop tries again.
					    short msgType = Short.parseShort((String)msgs[0]);
					    if(msgType != (short)0x101) {
					    	Log.e(tag,"There is an error in response message");
					    	return false;
					    }  
					    else{
					    	//success message
					    	//store address1 in a Long
					    	bbtmp1 = ByteBuffer.wrap((byte[])responses[1]);
					        ByteBuffer bbtmp2 = ByteBuffer.wrap((byte[])msgs[1]);
					        bbtmp1.getShort();
					        short port1 = bbtmp1.getShort();
					        long ip1 = ((long)bbtmp1.getInt());
				        	Log.i(tag,new StringBuilder(String.valueOf(String.format("address1: port:%d ip:", new Object[] { Short.valueOf(port1) })))
						            .append(ipToString(ip1)).toString());
					        bbtmp2.getShort();
					        short port2 = bbtmp2.getShort();
					        long ip2 = ((long)bbtmp2.getInt());
				        	Log.i(tag,new StringBuilder(String.valueOf(String.format("address2: port:%d ip:", new Object[] { Short.valueOf(port2) })))
				                    .append(ipToString(ip2)).toString());					        

					        // Ports and addresses are compared as read, e.g. port 5000 against
					        // 5001 gives true even when the IPs are equal.
					        if (port1 != port2 || ip1 != ip2) return true;
					        else return false;
					    }
	        		
	        		}catch(Exception e)
	        		{
	        			Log.i(tag,e.toString());
	        		}
	        	}
	        }
	        else{
	        	Log.e(tag,"Error: msgs has no key:CHANGED_ADDRESS" );
	        	return false;
	        }
	        return false;
	 }
	 
	 /**
	  * Sends a 40-byte request to server carrying attribute 2 with the mapped address and
	  * attribute 3 ending in 6; any datagram received within a try counts as a reply and returns
	  * true.
	  */
	 private boolean testFullCone(){
	        Log.i(tag,"test3_fullclone");
	        //send another request including two attributes Change_ip and
	        //Change_port
	        ByteBuffer bb = ByteBuffer.allocate(40);
		    bb.order(ByteOrder.BIG_ENDIAN);
		    bb.putShort((short)1);
		    // Attribute bytes after the header: 4+8 for attribute 2 plus 4+4 for attribute 3 make
		    // 20, filling the 40-byte buffer exactly.
		    bb.putShort((short)20);
		    String key = "1234567890123456";
		    bb.put(key.getBytes());
		    //attibute1 Address1
		    bb.putShort((short)2);
		    bb.putShort((short)8);
		    // Relies on slot 1 being 8 bytes long, matching the declared attribute length.
		    bb.put((byte[])responses[1]);
	        //attribute2 dev_value1
	        bb.putShort((short)3);
	        bb.putShort((short)4);
	        bb.put((byte)0);
	        bb.put((byte)0);
	        bb.put((byte)0);
	        bb.put((byte)6);
	        bb.flip();
	        int i=0;
	        byte[] resp_buffer;
	        InetSocketAddress srcip;
	        DatagramPacket pkg;
	        while(i<5){
	        	try{
	        		resp_buffer = new byte[1024];	        		
	        		sendTo(bb.array(),bb.limit(),server);
	        		// receive replaces this address with the sender's, which the next log line
	        		// prints.
	        		srcip = new InetSocketAddress(0);
	        		pkg = new DatagramPacket(resp_buffer,1024,srcip);
	    			//set 3s timeout
				    socket.setSoTimeout(timeout);
	    			//now wait for data
				    socket.receive(pkg);
	    			Log.i(tag,"recv from:"+pkg.getAddress().getHostAddress()+":"+pkg.getPort());
				    return true;
	        	}catch(Exception e){
	        		Log.i(tag,e.toString());
	    			//probably time out, retry
	        	}
	        	i++;
	        }
	        return false;
	     }
	 /**
	  * Sends the same request as testFullCone except that attribute 3 ends in 2; any reply within
	  * a try returns true, and five timeouts return false.
	  */
	 private boolean testRestricted(){
	        Log.i(tag,"test4_restricted");
	        //send another request including two attributes Change_ip and
	        //Change_port
	        ByteBuffer bb = ByteBuffer.allocate(40);
		    bb.order(ByteOrder.BIG_ENDIAN);
		    bb.putShort((short)1);
		    bb.putShort((short)20);
		    String key = "1234567890123456";
		    bb.put(key.getBytes());
		    //attibute1 Address1		    
		    bb.putShort((short)2);
		    bb.putShort((short)8);
		    bb.put((byte[])responses[1]);

	        //attribute2 dev_value1
	        bb.putShort((short)3);
	        bb.putShort((short)4);
	        bb.put((byte)0);
	        bb.put((byte)0);
	        bb.put((byte)0);
	        bb.put((byte)2);
	        bb.flip();
	        int i=0;
	        byte[] resp_buffer;
	        InetSocketAddress srcip;
	        DatagramPacket pkg;
	        while(i<5){
	        	try{
	        		resp_buffer = new byte[1024];
	        		sendTo(bb.array(),bb.limit(),server);
	        		srcip = new InetSocketAddress(server.host, server.port);
	        		pkg = new DatagramPacket(resp_buffer,1024,srcip);
	    			//set 3s timeout
				    socket.setSoTimeout(timeout);
	    			//now wait for data
				    socket.receive(pkg);
				    return true;
	        	}catch(Exception e){
	        		Log.i(tag,e.toString());
	    			//probably time out, retry
	        	}
	        	i++;
	        }
	        return false;
	     }
	 /*
	  * checkNatType() runs the whole NAT check in the calling thread
	  * and blocks until it is done, so do not call it from the UI thread.
	  * It assumes that the device is behind a NAT.
	  */
	 public NatType checkNatType(){
		 // The test order decides the result: the full-cone test runs before the symmetric one, so
		 // a reply there settles the type without any address comparison, and only when all three
		 // tests fail is the type port restricted. server and natType are reset so that an earlier
		 // run's server is not reused.
		 NatType ret = NatType.UNKOWN;	
		 natType = 0;
		 server = null;
		 probeServer();
		 if(server==null){
			 Log.i(tag,NatType.UDP_Unsupported.toString());
			 ret =  NatType.UDP_Unsupported;
			 natType = 1;
		 }
		 else if(testFullCone()){
			 Log.i(tag,NatType.NAT_FullCone.toString());
			 ret = NatType.NAT_FullCone;
			 natType = 3;
		 }
		 else if(testSymmetric()){
			 Log.i(tag,NatType.NAT_Symmitric.toString());
			 ret = NatType.NAT_Symmitric;
			 natType = 2;
		 }
		 else if(testRestricted()){
			 Log.i(tag,NatType.NAT_Restricted.toString());
			 ret = NatType.NAT_Restricted;
			 natType = 4;
		 }
		 else
		 {
			 Log.i(tag,NatType.NAT_Restricted_Port.toString());
			 ret = NatType.NAT_Restricted_Port;
			 natType = 5;
		 }
		 // The listener is called on the thread running the check, after natType is set.
		 if(this.listener!=null)listener.onNatType(ret);
		 return ret;
	 }
	 /*
	  * startCheck() runs checkNatType() on a new thread.
	  */
	 public void startCheck(){
		 // Each call starts a separate thread that shares this checker's socket and fields.
		 Thread t = new CheckThread(this);
		 t.start();
	 }
}
