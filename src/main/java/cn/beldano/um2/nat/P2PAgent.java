/*
 * Runs a UDP hole-punching attempt toward one peer over the socket shared with an AgentManager.
 * tryAttempt records the peer id and starts a P2PAgentThread that probes candidate addresses once
 * a second. handlePacket is called from the UDP receive thread: it consumes control datagrams
 * whose first byte is -55 and feeds the replies into the shared P2PState, while onOtherIp adds
 * addresses reported by the server query protocol. Once a candidate collects three echo replies
 * the agent becomes ready, and sendData switches from the default remote address to that
 * candidate. getScore returns everything to the unavailable state, which also ends the thread.
 */
package cn.beldano.um2.nat;

import android.util.Log;

import cn.beldano.um2.core.ChatCore;
import cn.beldano.um2.data.ContactRegistry;
import cn.beldano.um2.protocol.OtherIpListener;
import cn.beldano.um2.protocol.QueryOtherIpProtocol;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;

public final class P2PAgent implements Agent, OtherIpListener {
	/**
	 * Taken from session.host in tryAttempt and null until then, so sendMessage and sendData need
	 * an earlier tryAttempt.
	 */
	UdpConnection udp = null;
	/**
	 * Holds the score passed to tryAttempt and is reported back by getPriority.
	 */
	int type = 0;
	AgentManager session = null;
	PeerAddress localAddr;
	P2PState state;

	/**
	 * Constructs a P2PAgent.
	 */
	public P2PAgent() {
		localAddr = new PeerAddress(this, "", 0);
		state = new P2PState(this);
		Log.i("p2p", "P2PAgent create");
		// Registers under the key "p2p" with the handler for byte 6 so that server address answers
		// arrive in onOtherIp; without that handler, addresses come only from incoming packets.
		QueryOtherIpProtocol p = (QueryOtherIpProtocol) ChatCore.getInstance()
				.getHandler((byte) 6);
		if (p != null) {
			p.listeners.put("p2p", this);
		}
	}

	void sendMessage(byte command, int param, PeerAddress addr) {
		Log.v("p2p", "SendCommonMsg[T:" + command + "  M:" + param + "]to:"
				+ addr.toString());
		// Little-endian layout: marker byte -55, own contact index, remoteUmid, command, then a
		// 4-byte param, 14 bytes in all; flip sets the limit to 14, so only those bytes of the
		// 32-byte array are sent.
		ByteBuffer send = ByteBuffer.allocate(32);
		send.order(ByteOrder.LITTLE_ENDIAN);
		send.put((byte) -55);
		send.putInt(ContactRegistry.getInstance().getCurrentContact().getIndex());
		send.putInt(state.remoteUmid);
		send.put(command);
		send.putInt(param);
		send.flip();
		udp.sendTo(send.array(), send.limit(), addr.host, addr.port);
	}

	/**
	 * Returns the first non-loopback address whose text has no colon, which skips IPv6 literals,
	 * or an empty string when none is found or enumeration fails.
	 */
	private static String getLocalIp() {
		String hostIP = "";
		try {
			Enumeration nis = NetworkInterface.getNetworkInterfaces();
			search: while (nis.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) nis.nextElement();
				Enumeration ias = ni.getInetAddresses();
				while (ias.hasMoreElements()) {
					InetAddress ia = (InetAddress) ias.nextElement();
					if (ia.isLoopbackAddress())
						continue;
					if (ia.getHostAddress().toString().contains(":")) {
						continue;
					}
					hostIP = ia.getHostAddress().toString();
					break search;
				}
			}
			if (hostIP.isEmpty())
				Log.e("p2p", "can't find local IP");
		} catch (SocketException ex) {
			Log.e("p2p", ex.toString());
		}
		return hostIP;
	}

	/**
	 * Resets the agent state.
	 */
	@Override
	public final int getScore() {
		// Puts the agent back in the unavailable state and always returns 0; the running
		// P2PAgentThread sees the status at its next loop test and exits, and later datagrams fall
		// through to normal delivery.
		state.status = AgentState.AgentisUnavailable;
		state.remoteUmid = 0;
		state.candidates.clear();

		state.readyAddr = new PeerAddress(state.owner, "unset", 0);

		state.idleCount = 0;
		return 0;
	}

	/**
	 * Start an attempt.
	 * 
	 * @param session
	 *            AgentManager
	 */
	@Override
	public final int tryAttempt(AgentManager session, int score) {
		// Only one attempt runs at a time: while trying or ready the call returns 0 and changes
		// nothing.
		if (state.status != AgentState.AgentisUnavailable) {
			Log.i("p2p", "StartP2P on statu:" + state.status);
			return 0;
		}
		this.session = session;
		udp = session.host;
		type = score;
		// The peer id for this attempt comes from session.timeout; every outgoing message carries
		// it, and incoming ones must match it.
		state.remoteUmid = session.timeout;
		state.status = AgentState.AgentisTrying;

		state.idleCount = 0;
		localAddr = new PeerAddress(this, "", 0);
		// The thread later parses this host as dotted IPv4 text for the command-3 message.
		localAddr.host = getLocalIp();
		localAddr.port = udp.socket.getLocalPort();
		new P2PAgentThread(this).start();
		return 1;
	}

	/**
	 * handlePacket
	 * 
	 * @param byte[] Data
	 * @param int Length
	 * @param DatagramPacket
	 *            packet
	 * @return int
	 */
	@Override
	public final int handlePacket(byte[] data, int length, DatagramPacket packet) {
		// Returning 0 lets UdpConnection hand the datagram to its listener; 1 means it was
		// consumed here.
		if (state.status == AgentState.AgentisUnavailable) {
			return 0;
		}
		PeerAddress addr = new PeerAddress(this, packet.getAddress()
				.getHostAddress(), packet.getPort());
		if ((length > 0) && (data[0] == -55)) {
			Log.i("p2p", "recvfrom:" + addr.toString());
			ByteBuffer rec = ByteBuffer.wrap(data, 0, length);
			rec.order(ByteOrder.LITTLE_ENDIAN);
			rec.get();
			int fromUmid = rec.getInt();
			int toUmid = rec.getInt();
			byte CMsg = rec.get();
			int pa = 0;
			Log.v("p2p", "P2PMsg:" + CMsg);
			// Marked packets from another peer or meant for another contact are still consumed
			// (return 1), but nothing is done with them.
			if ((fromUmid != state.remoteUmid)
					|| (toUmid != ContactRegistry.getInstance()
							.getCurrentContact().getIndex())) {
				Log.i("p2p", "but the message is not to me. return.");
				return 1;
			}
			switch (CMsg) {
			case 1:// P2PGetSay Hi!
				// The sender's source address is itself a working route, so it becomes a
				// candidate; the probe's param is echoed back with command 2 so the prober can
				// tell which of its candidates got through.
				if (!state.containsAddress(addr)) {
					state.candidates.add(addr);
					Log.i("p2p", "addrs add:" + addr.toString());
				}
				pa = rec.getInt();
				Log.v("p2p", "P2P Reply to:" + state.remoteUmid + " myUmid:"
						+ ContactRegistry.getInstance().getCurrentContact().getIndex());
				PeerAddress addr1 = addr;
				sendMessage((byte) 2, pa, addr1);
				break;
			case 2:// P2PSayBack
				if (!state.containsAddress(addr)) {
					state.candidates.add(addr);
					Log.i("p2p", "addrs add:" + addr.toString());
				}
				pa = rec.getInt();
				// The param is the prober's own candidate index echoed back; three such replies
				// for one index make the thread choose it, and indexes at or past the list size
				// are ignored.
				if (pa < state.candidates.size()) {
					PeerAddress address = (PeerAddress) state.candidates.get(pa);
					address.confidence += 1;
				}
				break;
			case 3:
				// Command 3 carries the peer's own view of its local address as a big-endian IPv4
				// int and a 16-bit port; a port above 32767 reads back negative, e.g. 50000
				// arrives as -15536 and the mask restores 50000.
				rec.order(ByteOrder.BIG_ENDIAN);
				try {
					long lip = rec.getInt();
					pa = rec.getShort();
					if (pa < 0) {
						Log.i("p2p", "lport:" + Integer.toHexString(pa));
						pa = 65535 & pa;
					}
					rec.order(ByteOrder.LITTLE_ENDIAN);
					// Each octet is shifted down and masked; e.g. an int of 0xC0A80105 yields
					// 192.168.1.5.
					String ip = new StringBuffer("")
							.append(String.valueOf(0xFF & lip >>> 24))
							.append(".")
							.append(String.valueOf((lip & 0xFFFFFF) >>> 16))
							.append(".")
							.append(String.valueOf((lip & 0xFFFF) >>> 8))
							.append(".")
							.append(String.valueOf(lip & 0xFF)).toString();
					PeerAddress local = new PeerAddress(this, ip, pa);
					Log.i("p2p", "get local Addr:" + local.toString());
					if (!state.containsAddress(local)) {
						state.candidates.add(local);
						Log.i("p2p", "addrs add:" + local.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:// P2Pheartbeat
				Log.i("p2p", "get heart beat from:" + addr.toString());
				break;
			default:
				Log.i("p2p", "unresolved p2p message:" + CMsg);
			}
			return 1;
		}
		return 0;
	}

	@Override
	public final void onOtherIp(int umid, String host, int port) {
		// Answers for other ids are only logged; a reply with a null host and port 0 counts as no
		// address.
		if (umid != state.remoteUmid)
			Log.i("p2p", "get [" + umid + "] address");
		else {
			if ((host == null) && (port == 0))
				return;
			PeerAddress addr = new PeerAddress(this, host, port);
			Log.i("p2p", "get [" + umid + "] address:" + addr.toString());
			// Addresses that arrive before tryAttempt or after a reset are dropped, as are
			// duplicates by host and port.
			if ((state.status == AgentState.AgentisUnavailable)
					|| (state.containsAddress(addr)))
				return;
			state.candidates.add(addr);
			Log.i("p2p", "addrs add:" + addr.toString());
		}
	}

	@Override
	public final void sendData(byte[] data, int length) {
		// While the agent is not ready, data goes to the default address set by
		// UdpConnection.open.
		if (state.status == AgentState.AgentisReady) {
			Log.i("p2p", "p2p is ready, send to readyAddr:"
					+ state.readyAddr.host + ":" + state.readyAddr.port);
			udp.sendTo(data, length, state.readyAddr.host, state.readyAddr.port);
		} else {
			Log.i("p2p", "p2p is not ready. just send to default address");
			udp.sendLength(data, length);
		}
	}

	/**
	 * Get P2P Agent state.
	 * 
	 * @return the agent state.
	 */
	@Override
	public final AgentState getState() {
		return state.status;
	}

	/**
	 * Get P2P Agent priority.
	 * 
	 * @return the agent priority.
	 */
	@Override
	public final int getPriority() {
		return this.type;
	}

	/**
	 * Get P2P Agent address.
	 * 
	 * @return the agent address.
	 */
	@Override
	public final String getAddress() {
		return "p2p";
	}

}
