/*
 * Routes server traffic. A single shared instance owns a TCP client and a UDP connection, both
 * created with it as listener, plus an ordered list of protocol handlers. TCP reads arrive at
 * onData, which joins them to leftover bytes, cuts out length-prefixed packets and hands each one
 * to onData2. onData2 counts the received bytes and offers the packet to the handlers in
 * registration order. onReady clears the framing buffer and the error count, onError replaces the
 * TCP client once between successful connections, and getHandler lets callers find a handler by
 * its type byte.
 */
package cn.beldano.um2.core;

import android.util.Log;

import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.nat.SimpleTcpClient;
import cn.beldano.um2.nat.TcpListener2;
import cn.beldano.um2.nat.UdpConnection;
import cn.beldano.um2.nat.UdpListener;
import cn.beldano.um2.protocol.ProtocolHandler;
import cn.beldano.um2.protocol.MessageHandler;
import cn.beldano.um2.protocol.MessageHandler2;
import cn.beldano.um2.protocol.MessageProtocol;
import cn.beldano.um2.protocol.StatusHandler;
import cn.beldano.um2.protocol.CommandHandler;
import cn.beldano.um2.protocol.UpdateInfoHandler;
import cn.beldano.um2.protocol.ContactBackupHandler;
import cn.beldano.um2.protocol.VerificationCodeHandler;
import cn.beldano.um2.protocol.BalanceHandler;
import cn.beldano.um2.protocol.CallHandler;
import cn.beldano.um2.protocol.RegisterHandler;
import cn.beldano.um2.protocol.AudioCall;
import cn.beldano.um2.protocol.RechargeHandler;
import cn.beldano.um2.protocol.ServerMessageProtocol;
import cn.beldano.um2.protocol.ServerStatusProtocol;
import cn.beldano.um2.protocol.HeartbeatProtocol;
import cn.beldano.um2.protocol.QueryOtherIpProtocol;
import cn.beldano.um2.protocol.ContactChangeProtocol;
import cn.beldano.um2.protocol.LeafServerProtocol;
import cn.beldano.um2.protocol.LoginProtocol;
import cn.beldano.um2.protocol.UserStatusProtocol;
import cn.beldano.um2.protocol.PartUserStatusProtocol;
import cn.beldano.um2.protocol.TempLoginProtocol;
import cn.beldano.um2.protocol.ServerReplyProtocol;
import cn.beldano.um2.protocol.NotifyProtocol;
import cn.beldano.um2.protocol.StatusNotifyProtocol;
import cn.beldano.um2.protocol.StatusNotifyProtocol2;
import cn.beldano.um2.protocol.ChatMessageProtocol;
import cn.beldano.um2.protocol.ActivateProtocol;
import cn.beldano.um2.protocol.UserByTelProtocol;
import cn.beldano.um2.protocol.ReservedProtocol;
import cn.beldano.um2.protocol.AckProtocol;
import cn.beldano.um2.protocol.OfflineMessageProtocol;
import cn.beldano.um2.protocol.IdRequestProtocol;
import cn.beldano.um2.protocol.OfflineCallProtocol;
import cn.beldano.um2.protocol.ResultNotifyProtocol;
import cn.beldano.um2.protocol.RecommendAppProtocol;
import cn.beldano.um2.protocol.PlaceholderProtocol;
import cn.beldano.um2.protocol.ContactRestoreProtocol;
import cn.beldano.um2.protocol.RepairContactProtocol;
import cn.beldano.um2.protocol.VerificationCodeProtocol;
import cn.beldano.um2.protocol.ContactSyncProtocol;
import cn.beldano.um2.protocol.PersonalInfoProtocol;
import cn.beldano.um2.protocol.PersonalInfoProtocol2;
import cn.beldano.um2.protocol.PersonalCardProtocol;
import cn.beldano.um2.protocol.circle.ShakeProtocol;
import cn.beldano.um2.protocol.circle.SaveCircleProtocol;
import cn.beldano.um2.protocol.circle.CircleListRequest;
import cn.beldano.um2.protocol.circle.RepairCircleMemberProtocol;
import cn.beldano.um2.protocol.circle.CircleMemberRequest;
import cn.beldano.um2.protocol.circle.CircleQueryRequest;
import cn.beldano.um2.protocol.circle.CircleQuit;
import cn.beldano.um2.protocol.circle.CircleMessageProtocol;
import cn.beldano.um2.protocol.circle.CircleApplyProtocol;
import cn.beldano.um2.protocol.circle.CircleRename;
import cn.beldano.um2.protocol.circle.StrangerCardRequest;
import cn.beldano.um2.protocol.circle.CircleAllKindsProtocol;
import cn.beldano.um2.protocol.circle.CircleCancelProtocol;
import cn.beldano.um2.callback.EnterpriseProtocolBus;
import cn.beldano.um2.protocol.enotice.ENoticeBusHandler;
import cn.beldano.um2.toolKits.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;

public final class ChatCore implements UdpListener,TcpListener2 {
	/**
	 * Created lazily by getInstance; the private constructor keeps all access going through it.
	 */
	static ChatCore instance=null;
	/**
	 * Handlers in priority order: onData2 stops at the first whose handle returns true, and
	 * getHandler returns the first with a matching type, so an earlier entry shadows a later one
	 * of the same type.
	 */
	ArrayList handlers = new ArrayList();
	SimpleTcpClient connection ;
	UdpConnection heartbeat;

	/**
	 * Bytes of an incomplete packet left over from earlier reads.
	 */
	byte[] pendingBytes = new byte[0];
	/**
	 * Static, so it counts errors across replaced client instances; only onReady resets it.
	 */
	static int errorCount = 0;

	public static ChatCore getInstance(){
		if(instance==null){
			instance = new ChatCore();
		}
		return instance;
	}

	private ChatCore(){
		connection = new SimpleTcpClient( this);
		heartbeat = new UdpConnection(this);

		handlers.add(new ServerMessageProtocol());
		handlers.add(new ServerStatusProtocol());
		handlers.add(new HeartbeatProtocol());
		handlers.add(new AudioCall());
		handlers.add(new QueryOtherIpProtocol());
		handlers.add(new ContactChangeProtocol());
		handlers.add(new LeafServerProtocol());
		handlers.add(new LoginProtocol());
		handlers.add(new UserStatusProtocol());
		handlers.add(new PartUserStatusProtocol());
		handlers.add(new MessageHandler());
		handlers.add(new TempLoginProtocol());
		handlers.add(new ServerReplyProtocol());
		handlers.add(new MessageProtocol());
		handlers.add(new StatusHandler());
		handlers.add(new NotifyProtocol());
		handlers.add(new StatusNotifyProtocol());
		handlers.add(new ChatMessageProtocol());
		handlers.add(new ActivateProtocol());
		handlers.add(new UserByTelProtocol());
		handlers.add(new ReservedProtocol());
		handlers.add(new RechargeHandler());

		handlers.add(new BalanceHandler());
		handlers.add(new CallHandler());

		handlers.add(new RegisterHandler());
		handlers.add(new AckProtocol());
		handlers.add(new UpdateInfoHandler());
		handlers.add(new StatusNotifyProtocol2());
		handlers.add(new OfflineMessageProtocol());
		handlers.add(new IdRequestProtocol());
		handlers.add(new MessageHandler2());
		handlers.add(new OfflineCallProtocol());
		handlers.add(new CommandHandler());
		handlers.add(new ResultNotifyProtocol());
		handlers.add(new RecommendAppProtocol());
		handlers.add(new PlaceholderProtocol());
		handlers.add(new ContactBackupHandler());
		handlers.add(new ContactRestoreProtocol());
		handlers.add(new RepairContactProtocol());

		handlers.add(new VerificationCodeProtocol());
		handlers.add(new VerificationCodeHandler());
		handlers.add(new ContactSyncProtocol());
		handlers.add(new PersonalInfoProtocol());
		handlers.add(new PersonalInfoProtocol2());
		handlers.add(new PersonalCardProtocol());
		handlers.add(new ShakeProtocol());

		handlers.add(new SaveCircleProtocol());
		handlers.add(new CircleListRequest());
		handlers.add(new RepairCircleMemberProtocol());
		handlers.add(new CircleMemberRequest());
		handlers.add(new CircleQueryRequest());
		handlers.add(new CircleQuit());
		handlers.add(new CircleMessageProtocol());
		handlers.add(new CircleApplyProtocol());
		handlers.add(new CircleRename());
		handlers.add(new StrangerCardRequest());
		handlers.add(new CircleAllKindsProtocol());
		handlers.add(new CircleCancelProtocol());


		// Registered last, so these two see a packet only after every earlier handler has declined
		// it.
		handlers.add(new EnterpriseProtocolBus());
		handlers.add(new ENoticeBusHandler());

	}

	
	/**
	 * Linear search; returns null when no handler reports the given type.
	 */
	public  ProtocolHandler getHandler(byte type){
		Iterator it = handlers.iterator();
		while(it.hasNext()){
			ProtocolHandler handler = (ProtocolHandler)it.next();
			if(handler.getType() == type) return handler;
		}
		return null;
	}

	@Override
	public void onError(int errCode) {
		Log.i("core", "onError errCode:"+errCode);

		// Example: the first error after a connection makes this 1, so the client is closed and a
		// new one built; a second error makes it 2 and nothing happens until onReady resets it.
		errorCount++;

		// reconnect only once until the next successful connection
		if(errorCount<2){
			// The new client replaces the field, so getConnection returns it from then on; the old
			// one is closed first.
			if(connection!=null) connection.close();

			connection = null;
			connection = new SimpleTcpClient( this);
		} 

	}

	@Override
	public void onData2(byte[] buffer,int recvlen) {		
		// Adds the byte count to two totals, and to one further pair of counters chosen by network
		// type: one pair for mobile, another for WIFI. Any other network type adds to neither
		// pair.
		MyApp.instance.flowStats.lastSeq += recvlen;
		MyApp.instance.flowStats.retransmits += recvlen;
		if(MyApp.getNetworkInfo().equals("mobile")){
			MyApp.instance.flowStats.endTime += recvlen;
			MyApp.instance.flowStats.delay += recvlen;
		}else if(MyApp.getNetworkInfo().equals("WIFI")){
			MyApp.instance.flowStats.maxRtt += recvlen;
			MyApp.instance.flowStats.duplicates += recvlen;
		}
		// the first handler that accepts the packet consumes it
		Iterator it = handlers.iterator();
		// A packet that no handler accepts is dropped.
		while(it.hasNext()){
			ProtocolHandler handler = (ProtocolHandler)it.next();
			if(handler.handle(buffer, recvlen)) break;
		}
	}

	public SimpleTcpClient getConnection() {
		return connection;
	}

	/**
	 * Synchronized with onReady, so a reset of pendingBytes cannot interleave with framing.
	 */
	@Override
	public synchronized void onData(byte[] buffer, int recvlen) {
		Log.v("mylog", "Core onReceiveTCP buffer.length:"+pendingBytes.length + " recvlen:"+recvlen);
		// Leftover bytes come first, followed by the new read, so a packet split across reads is
		// rebuilt in order.
		byte[] pending = new byte[pendingBytes.length+recvlen];
		System.arraycopy(pendingBytes, 0, pending, 0, pendingBytes.length);
		System.arraycopy(buffer, 0, pending, pendingBytes.length, recvlen);

		ByteBuffer bb = ByteBuffer.wrap(pending);
		bb.order(ByteOrder.LITTLE_ENDIAN);

		// packets are prefixed by an unsigned 16-bit little-endian length;
		// incomplete data is kept until the next read
		pendingBytes = pending;
		// Example: with nothing pending, a 7-byte read of 05 00 plus five payload bytes gives size
		// 5 and 5 remaining, so the five bytes are passed on and nothing is left. A 4-byte read of
		// 05 00 plus two bytes gives size 5 with only 2 remaining, so all four bytes are kept.
		while(bb.remaining()>=2){
			bb.mark();
			// Masking with 0xffff gives a length from 0 to 65535; it counts the payload only, not
			// the two prefix bytes.
			int size = bb.getShort()&0xffff;

			if(size<0){
				Logger.verbose("Core onReceiveTCP size:"+size+" remainning:"+bb.remaining()+
						" proto:"+ (bb.remaining()>0?pending[2]:"nil"));
			} else {
				Logger.verbose("Core onReceiveTCP size:"+size+" remainning:"+bb.remaining()+
						" proto:"+ (bb.remaining()>0?pending[2]:"nil"));
			}
			// Reset returns to the mark before the prefix, so the prefix is kept together with the
			// partial payload; a zero length is handled the same way.
			if(size>bb.remaining() || size<=0){
				bb.reset();
				pendingBytes = new byte[bb.remaining()];
				bb.get(pendingBytes);
				break;
			}

			// The packet passed on excludes the prefix, so its first byte is the one after the
			// length.
			byte[] buffer2 = new byte[size];
			bb.get(buffer2);
			Log.v("mylog", "debug "+buffer2[0]);
			// The rest is copied into pendingBytes before dispatch, then reset moves back to just
			// after this packet so the loop reads the next prefix; pendingBytes thus holds exactly
			// the unconsumed bytes.
			bb.mark();
			pendingBytes = new byte[bb.remaining()];
			bb.get(pendingBytes);
			bb.reset();
			// Called while this object's lock is held, so onReady and further onData calls wait
			// until handling finishes.
			onData2(buffer2, buffer2.length);
		}

	}

	public UdpConnection getHeartbeat() {
		return heartbeat;
	}

	@Override
	public synchronized void onReady() {
		Log.i("core", "onConnected()");
		// A new connection starts framing from scratch, after a packet being read has been handed
		// on, and re-enables the single reconnect in onError.
		pendingBytes = new byte[0];
		errorCount = 0;
	}
}
