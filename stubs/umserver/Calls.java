// Part of the UM server stand-in: calls: the call relay, P2P addresses, call reports, call-back calls, balance and recharge.
package umserver;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Calls {

	/** One call report (18): who, outgoing flag, seconds, number. */
	public static final class Report {
		public final int umid, outgoing, seconds;
		public final String number;

		Report(int umid, int outgoing, int seconds, String number) {
			this.umid = umid;
			this.outgoing = outgoing;
			this.seconds = seconds;
			this.number = number;
		}
	}

	/** Call-back balance by umid; none means unpaid. */
	public final Map<Integer, Integer> balances = new ConcurrentHashMap<Integer, Integer>();
	/** Recharge cards: number -> "password:amount"; a card is used once. */
	public final Map<String, String> cards = new ConcurrentHashMap<String, String>();
	/** Call-back calls placed (40): "umid:own number:callee". */
	public final List<String> callBacks = new CopyOnWriteArrayList<String>();
	public final List<Report> reports = new CopyOnWriteArrayList<Report>();
	/** The NAT type each umid reported (29), as the ordinal of the client's NatType. */
	public final Map<Integer, Integer> natTypes = new ConcurrentHashMap<Integer, Integer>();
	/** Calls to a umid that could not be reached, kept until it acks them (37): {caller, time}. */
	final Map<Integer, List<int[]>> offlineCalls = new ConcurrentHashMap<Integer, List<int[]>>();

	private static final Map<UmServer, Calls> byServer = new ConcurrentHashMap<UmServer, Calls>();

	/** The calls part of a server. */
	public static Calls of(UmServer server) {
		return byServer.get(server);
	}

	static void register(UmServer server) {
		Calls calls = new Calls();
		byServer.put(server, calls);
		calls.install(server);
	}

	/** A UM user with a bound number, as a registration leaves it; returns its umid. */
	public static int user(UmServer server, String phone) {
		UmServer.Account a = server.newAccount();
		server.bind(a, phone);
		return a.umid;
	}

	boolean online(UmServer server, int umid) {
		return server.udpAddresses.containsKey(umid) || server.sessions.containsKey(umid);
	}

	void install(UmServer server) {
		// Call report after a hang-up.
		server.tcpHandlers.put(18, (s, in, from) -> {
			int umid = in.i32();
			int out = in.u8();
			int seconds = in.i32();
			reports.add(new Report(umid, out, seconds, in.str8()));
		});
		// NAT type found by the client's STUN probe.
		server.tcpHandlers.put(29, (s, in, from) -> {
			int umid = in.i32();
			natTypes.put(umid, in.u8());
		});
		// Call-back call: placed only with a balance.
		server.tcpHandlers.put(40, (s, in, from) -> {
			int umid = in.i32();
			String own = in.str8();
			String callee = in.str8();
			Integer balance = balances.get(umid);
			if (balance != null && balance > 0) {
				callBacks.add(umid + ":" + own + ":" + callee);
				s.send(new UmServer.Out(40).u8(0).array());
			} else {
				s.send(new UmServer.Out(40).u8(-5).array());
			}
		});
		// Recharge with a card number and password.
		server.tcpHandlers.put(41, (s, in, from) -> {
			int umid = in.i32();
			in.u8();
			in.str8();
			in.u8();
			in.i32();
			String card = in.str8();
			String password = in.str8();
			in.str8();
			String value = cards.get(card);
			if (value != null && value.startsWith(password + ":")) {
				cards.remove(card);
				int amount = Integer.parseInt(value.substring(password.length() + 1));
				balances.merge(umid, amount, Integer::sum);
				s.send(new UmServer.Out(41).u8(0).str8(String.valueOf(balances.get(umid))).array());
			} else {
				s.send(new UmServer.Out(41).u8(1).u8(0).array());
			}
		});
		// Balance.
		server.tcpHandlers.put(43, (s, in, from) -> {
			int umid = in.i32();
			Integer balance = balances.get(umid);
			s.send(new UmServer.Out(43).u8(0).str8("").i32(balance == null ? 0 : balance).array());
		});
		// Voice: control and frames relayed to the callee; a call to a umid that can't be reached
		// is kept as an offline call.
		server.udpHandlers.put(5, (s, in, from) -> {
			int caller = in.i32();
			int callee = in.i32();
			int audioType = in.u8();
			server.udpAddresses.put(caller, from);
			byte[] packet = java.util.Arrays.copyOfRange(in.buf, 0, in.end);
			SocketAddress to = server.udpAddresses.get(callee);
			if (to != null) {
				server.sendUdp(to, packet);
			} else if (!server.push(callee, packet) && audioType == 1) {
				offlineCalls.computeIfAbsent(callee, k -> new CopyOnWriteArrayList<int[]>())
						.add(new int[] { caller, (int) (System.currentTimeMillis() / 1000) });
			}
		});
		// Call notice: the caller hears back the callee's state (2 offline).
		server.udpHandlers.put(19, (s, in, from) -> {
			int caller = in.i32();
			int callee = in.i32();
			in.u8();
			server.udpAddresses.put(caller, from);
			server.sendUdp(from, new UmServer.Out(19).i32(callee).u8(0).u8(online(server, callee) ? 1 : 2).array());
		});
		// P2P: the address the peer's datagrams come from.
		server.udpHandlers.put(6, (s, in, from) -> {
			int peer = in.i32();
			SocketAddress a = server.udpAddresses.get(peer);
			if (a instanceof InetSocketAddress) {
				InetSocketAddress ia = (InetSocketAddress) a;
				server.sendUdp(from, new UmServer.Out(6).u8(1).i32(peer).i32(0)
						.bytes((ia.getAddress().getHostAddress() + ":" + ia.getPort()).getBytes(StandardCharsets.UTF_8)).array());
			} else {
				server.sendUdp(from, new UmServer.Out(6).u8(0).array());
			}
		});
		// P2P message (0xC9) sent through the server while no direct path is ready: relayed.
		server.udpHandlers.put(0xC9, (s, in, from) -> {
			in.i32();
			SocketAddress to = server.udpAddresses.get(in.i32());
			if (to != null) {
				server.sendUdp(to, java.util.Arrays.copyOfRange(in.buf, 0, in.end));
			}
		});
		// Ack of an offline call.
		server.udpHandlers.put(37, (s, in, from) -> {
			in.i32();
			int me = in.i32();
			in.need(8);
			double time = java.nio.ByteBuffer.wrap(in.buf, in.pos, 8).order(java.nio.ByteOrder.LITTLE_ENDIAN).getDouble();
			List<int[]> list = offlineCalls.get(me);
			if (list != null) {
				list.removeIf(c -> c[1] == (int) time);
			}
		});
	}

	/** Drops a umid's connections, as when its phone loses the network. */
	public static void disconnect(UmServer server, int umid) {
		server.udpAddresses.remove(umid);
		UmServer.Session s = server.sessions.get(umid);
		if (s != null) {
			s.close();
		}
	}

	/** The calls kept for a umid that have not been acked. */
	public List<int[]> offlineCalls(int umid) {
		return offlineCalls.getOrDefault(umid, new CopyOnWriteArrayList<int[]>());
	}

	/** Sends the calls a umid missed while it could not be reached (37), when it is back. */
	void deliverOfflineCalls(UmServer server, int umid) {
		List<int[]> list = offlineCalls.get(umid);
		if (list == null) {
			return;
		}
		for (int[] c : list) {
			UmServer.Account a = server.accounts.get(c[0]);
			String from = a != null && a.bound ? a.phone : String.valueOf(c[0]);
			java.nio.ByteBuffer time = java.nio.ByteBuffer.allocate(8).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			time.putDouble(c[1]);
			server.push(umid, new UmServer.Out(37).i32(c[0]).i32(umid).bytes(time.array()).str8(from).array());
		}
	}
}
