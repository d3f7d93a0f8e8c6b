// Stand-in for the UM server (TCP and UDP on one loopback port), written from the packets the client sends and reads; it keeps what it is told in memory. Sign-in is a plain stand-in: it accepts and hands out umids.
package umserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UmServer {

	/** One account: a umid, and the phone number once it is bound. */
	static final class Account {
		final int umid;
		String phone = "";
		boolean bound;
		/** China registration (38): its binding is told with 7 once its SMS and its 9 have both come. */
		boolean bindingToTell;

		Account(int umid) {
			this.umid = umid;
		}
	}

	/** Thrown when the stream does not yet hold the whole packet. */
	static final class Incomplete extends Exception {
	}

	/** Reads little-endian fields of one client packet. */
	static final class In {
		final byte[] buf;
		final int end;
		int pos;

		In(byte[] buf, int pos, int end) {
			this.buf = buf;
			this.pos = pos;
			this.end = end;
		}

		int u8() throws Incomplete {
			need(1);
			return buf[pos++] & 0xff;
		}

		int i32() throws Incomplete {
			need(4);
			int v = ByteBuffer.wrap(buf, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			pos += 4;
			return v;
		}

		String str(int len) throws Incomplete {
			need(len);
			String s = new String(buf, pos, len, StandardCharsets.UTF_8);
			pos += len;
			return s;
		}

		/** A string after a one-byte length. */
		String str8() throws Incomplete {
			return str(u8());
		}

		void need(int n) throws Incomplete {
			if (n < 0 || pos + n > end) {
				throw new Incomplete();
			}
		}
	}

	/** Builds one little-endian packet. */
	static final class Out {
		final ByteBuffer bb = ByteBuffer.allocate(64 * 1024).order(ByteOrder.LITTLE_ENDIAN);

		Out(int type) {
			bb.put((byte) type);
		}

		Out u8(int v) {
			bb.put((byte) v);
			return this;
		}

		Out i32(int v) {
			bb.putInt(v);
			return this;
		}

		Out bytes(byte[] b) {
			bb.put(b);
			return this;
		}

		Out str8(String s) {
			byte[] b = s.getBytes(StandardCharsets.UTF_8);
			return u8(b.length).bytes(b);
		}

		byte[] array() {
			byte[] out = new byte[bb.position()];
			System.arraycopy(bb.array(), 0, out, 0, out.length);
			return out;
		}
	}

	/** Reads the rest of one client packet of its type (the type byte is read) and answers it. */
	interface Handler {
		/** s is null for a datagram; from is where the packet came from. */
		void handle(Session s, In in, SocketAddress from) throws Incomplete;
	}

	/** The handlers of the packet types each area of the server reads, by type: TCP and UDP. */
	final Map<Integer, Handler> tcpHandlers = new ConcurrentHashMap<Integer, Handler>();
	final Map<Integer, Handler> udpHandlers = new ConcurrentHashMap<Integer, Handler>();

	/** One TCP connection of a client. */
	final class Session extends Thread {
		final Socket socket;
		final OutputStream out;
		int umid;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
			setDaemon(true);
		}

		/** Server to client TCP: each packet after its 16-bit little-endian length. */
		synchronized void send(byte[] packet) {
			try {
				out.write(new byte[] { (byte) packet.length, (byte) (packet.length >> 8) });
				out.write(packet);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
			if (umid != 0) {
				sessions.remove(umid, this);
			}
		}

		@Override
		public void run() {
			byte[] buf = new byte[256 * 1024];
			int fill = 0;
			try {
				InputStream in = socket.getInputStream();
				int n;
				while ((n = in.read(buf, fill, buf.length - fill)) > 0) {
					fill += n;
					int pos = 0;
					while (pos < fill) {
						int used;
						try {
							used = onTcp(this, new In(buf, pos, fill));
						} catch (Incomplete e) {
							break;
						}
						pos = used;
					}
					System.arraycopy(buf, pos, buf, 0, fill - pos);
					fill -= pos;
				}
			} catch (IOException e) {
			} finally {
				close();
			}
		}
	}

	final ServerSocket tcp;
	final DatagramSocket udp;
	final Map<Integer, Account> accounts = new ConcurrentHashMap<Integer, Account>();
	public final Map<String, Integer> byPhone = new ConcurrentHashMap<String, Integer>();
	public final Map<Integer, Session> sessions = new ConcurrentHashMap<Integer, Session>();
	public final Map<Integer, SocketAddress> udpAddresses = new ConcurrentHashMap<Integer, SocketAddress>();
	final Map<String, Integer> smsCodes = new ConcurrentHashMap<String, Integer>();
	final Random random = new Random();
	int nextUmid = 10001;
	/** The number the China registration asks the client to text. */
	public String smsGateway = "1069012345";

	public UmServer(int port) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		tcp = new ServerSocket();
		tcp.setReuseAddress(true);
		tcp.bind(new InetSocketAddress(loopback, port));
		udp = new DatagramSocket(new InetSocketAddress(loopback, tcp.getLocalPort()));
		Calls.register(this);
		Contacts.register(this);
		Messages.register(this);
		Circles.register(this);
		Enterprise.register(this);
		More.register(this);
	}

	public int getPort() {
		return tcp.getLocalPort();
	}

	public UmServer start() {
		Thread accept = new Thread() {
			public void run() {
				while (!tcp.isClosed()) {
					try {
						new Session(tcp.accept()).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		Thread datagrams = new Thread() {
			public void run() {
				byte[] buf = new byte[64 * 1024];
				while (!udp.isClosed()) {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					try {
						udp.receive(p);
						onUdp(new In(p.getData(), 0, p.getLength()), p.getSocketAddress());
					} catch (Incomplete e) {
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		datagrams.setDaemon(true);
		datagrams.start();
		return this;
	}

	public void stop() {
		try {
			tcp.close();
		} catch (IOException e) {
		}
		udp.close();
		for (Session s : sessions.values()) {
			s.close();
		}
	}

	/** The SMS code last made for a number (52); no SMS reaches the client here, so it is printed. */
	public Integer smsCode(String phone) {
		return smsCodes.get(phone);
	}

	synchronized Account newAccount() {
		Account a = new Account(nextUmid++);
		accounts.put(a.umid, a);
		return a;
	}

	Account account(int umid) {
		Account a = accounts.get(umid);
		if (a == null) {
			synchronized (this) {
				a = new Account(umid);
				accounts.put(umid, a);
				nextUmid = Math.max(nextUmid, umid + 1);
			}
		}
		return a;
	}

	Account accountForPhone(String phone) {
		Integer umid = byPhone.get(phone);
		return umid != null ? account(umid) : newAccount();
	}

	void bind(Account a, String phone) {
		a.phone = phone;
		a.bound = true;
		byPhone.put(phone, a.umid);
	}

	/** Handles one client TCP packet starting at in.pos; returns the offset after it. */
	int onTcp(Session s, In in) throws Incomplete {
		int type = in.u8();
		switch (type) {
		case 102: { // leaf server: the address of this server
			in.i32();
			String host = s.socket.getLocalAddress().getHostAddress();
			byte[] addr = host.getBytes(StandardCharsets.UTF_8);
			s.send(new Out(102).i32(addr.length).bytes(addr).i32(getPort()).array());
			break;
		}
		case 8: { // login
			int umid = in.i32();
			in.str8();
			in.u8();
			in.str8();
			online(s, umid);
			s.send(new Out(8).i32(umid).u8(0).array());
			Messages.deliverOffline(this, umid);
			break;
		}
		case 9: { // temporary login, before the number is bound
			int umid = in.i32();
			in.u8();
			in.str8();
			online(s, umid);
			Account a = account(umid);
			s.send(new Out(9).i32(umid).u8(0).str8(a.bound && !a.bindingToTell ? a.phone : "").array());
			tellBinding(a);
			break;
		}
		case 1: { // activation, other countries: a umid and a token
			in.u8();
			in.str8();
			in.str8();
			Account a = newAccount();
			s.send(new Out(1).i32(a.umid).i32(0).bytes(Integer.toHexString(random.nextInt()).getBytes(StandardCharsets.UTF_8)).array());
			break;
		}
		case 26: { // activation, other countries: bind the number
			int umid = in.i32();
			in.i32();
			String phone = in.str8();
			bind(account(umid), phone);
			s.send(new Out(26).i32(umid).u8(0).array());
			break;
		}
		case 38: { // China registration: the umid and the gateway number to text
			in.u8();
			in.str8();
			in.str8();
			in.str8();
			Account a = newAccount();
			a.bindingToTell = true;
			s.send(new Out(38).i32(a.umid).i32(0).bytes(smsGateway.getBytes(StandardCharsets.UTF_8)).array());
			break;
		}
		case 52: { // SMS verification code asked for
			in.u8();
			String phone = in.str8();
			in.u8();
			in.str8();
			in.str8();
			int code = 1000 + random.nextInt(9000);
			smsCodes.put(phone, code);
			System.out.println("UM stand-in: SMS code for " + phone + ": " + code);
			s.send(new Out(52).u8(0).array());
			break;
		}
		case 53: { // SMS verification code given back
			in.u8();
			String phone = in.str8();
			int code = in.i32();
			Integer expected = smsCodes.get(phone);
			if (expected != null && expected == code) {
				smsCodes.remove(phone);
				Account a = accountForPhone(phone);
				bind(a, phone);
				s.send(new Out(53).u8(0).i32(a.umid).array());
			} else {
				s.send(new Out(53).u8(1).array());
			}
			break;
		}
		case 28: // idle: tell the client to close its TCP connection
			in.i32();
			s.send(new Out(28).u8(0).array());
			break;
		case 25: // ack of the server's 25
			in.i32();
			break;
		default:
			Handler h = tcpHandlers.get(type);
			if (h == null) {
				// A type this stand-in does not read, or padding: the rest of the chunk is dropped.
				System.out.println("UM stand-in: unread packet type " + type);
				return in.end;
			}
			h.handle(s, in, s.socket.getRemoteSocketAddress());
		}
		return in.pos;
	}

	/**
	 * An SMS reaches the gateway number: a registration text "[UMREG<umid>]..." binds the number
	 * it came from to that umid.
	 */
	public void onSms(String from, String text) {
		Matcher m = Pattern.compile("^\\[UMREG(\\d+)\\]").matcher(text);
		if (m.find()) {
			Account a = account(Integer.parseInt(m.group(1)));
			bind(a, from);
			tellBinding(a);
		}
	}

	/** Tells a China registration its bound number (7), once it is bound and signed in with 9. */
	synchronized void tellBinding(Account a) {
		Session s = sessions.get(a.umid);
		if (a.bindingToTell && a.bound && s != null) {
			a.bindingToTell = false;
			s.send(new Out(7).i32(a.umid).u8(0).str8(a.phone).array());
		}
	}

	void online(Session s, int umid) {
		s.umid = umid;
		sessions.put(umid, s);
		Contacts.presence(this, umid, true);
	}

	void onUdp(In in, SocketAddress from) throws Incomplete {
		int type = in.u8();
		switch (type) {
		case 3: { // heartbeat: remember where the client is
			int umid = in.i32();
			udpAddresses.put(umid, from);
			sendUdp(from, new Out(3).i32(umid).array());
			Calls.of(this).deliverOfflineCalls(this, umid);
			Messages.deliverOffline(this, umid);
			break;
		}
		default:
			Handler h = udpHandlers.get(type);
			if (h != null) {
				h.handle(null, in, from);
			} else {
				System.out.println("UM stand-in: unread datagram type " + type);
			}
		}
	}

	/**
	 * Sends a packet to a umid: over its TCP session while one is open, else to its last UDP
	 * address; false when the umid can't be reached.
	 */
	boolean push(int umid, byte[] packet) {
		Session s = sessions.get(umid);
		if (s != null && !s.socket.isClosed()) {
			s.send(packet);
			return true;
		}
		SocketAddress to = udpAddresses.get(umid);
		if (to != null) {
			sendUdp(to, packet);
			return true;
		}
		return false;
	}

	void sendUdp(SocketAddress to, byte[] packet) {
		try {
			udp.send(new DatagramPacket(packet, packet.length, to));
		} catch (IOException e) {
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4666;
		UmServer server = new UmServer(port).start();
		System.out.println("UM stand-in listening on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}
}
