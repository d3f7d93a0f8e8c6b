// Part of the UM server stand-in: messages: relaying chat messages, stored and delivered replies, offline messages.
package umserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Messages {

	/** One message kept for a umid that could not be reached. */
	public static final class Stored {
		public final int from, to, seq;
		public final double time;
		public final String text;

		Stored(int from, int to, int seq, double time, String text) {
			this.from = from;
			this.to = to;
			this.seq = seq;
			this.time = time;
			this.text = text;
		}
	}

	/** Messages kept for umids that were not reachable, until they ack them (34). */
	public final Map<Integer, List<Stored>> offline = new ConcurrentHashMap<Integer, List<Stored>>();
	/** Every chat message (14) relayed or stored, in order: "from>to:contentType:body". */
	public final List<String> relayed = new CopyOnWriteArrayList<String>();

	private static final Map<UmServer, Messages> byServer = new ConcurrentHashMap<UmServer, Messages>();

	/** The messages part of a server. */
	public static Messages of(UmServer server) {
		return byServer.get(server);
	}

	static void register(UmServer server) {
		Messages messages = new Messages();
		byServer.put(server, messages);
		messages.install(server);
	}

	static double now() {
		return System.currentTimeMillis() / 1000.0;
	}

	static byte[] bytes(UmServer.In in, int n) throws UmServer.Incomplete {
		in.need(n);
		byte[] b = new byte[n];
		System.arraycopy(in.buf, in.pos, b, 0, n);
		in.pos += n;
		return b;
	}

	static double f64(UmServer.In in) throws UmServer.Incomplete {
		in.need(8);
		double v = java.nio.ByteBuffer.wrap(in.buf, in.pos, 8).order(java.nio.ByteOrder.LITTLE_ENDIAN).getDouble();
		in.pos += 8;
		return v;
	}

	static UmServer.Out f64(UmServer.Out out, double v) {
		out.bb.putDouble(v);
		return out;
	}

	void install(UmServer server) {
		// Chat message: [from][to][seq][len][body][contentType][extrasLen][extras]. Relayed with the
		// time after the content type; an unreachable recipient's text is kept and the sender told
		// it is an offline message (15, type 0, reply 0); the recipient's ack (16) is relayed to the
		// sender as it is (the client reads 16 as received, 15 as kept offline).
		UmServer.Handler message = (s, in, from) -> {
			int sender = in.i32();
			int to = in.i32();
			int seq = in.i32();
			byte[] body = bytes(in, in.i32());
			int contentType = in.u8();
			byte[] extras = bytes(in, in.i32());
			String text = new String(body, java.nio.charset.StandardCharsets.UTF_8);
			relayed.add(sender + ">" + to + ":" + contentType + ":" + text);
			UmServer.Out out = new UmServer.Out(14).i32(sender).i32(to).i32(seq).i32(body.length).bytes(body).u8(contentType);
			byte[] relay = f64(out, now()).i32(extras.length).bytes(extras).array();
			if (!server.push(to, relay)) {
				offline.computeIfAbsent(to, k -> new CopyOnWriteArrayList<Stored>()).add(new Stored(sender, to, seq, now(), text));
				server.push(sender, new UmServer.Out(15).i32(to).u8(0).u8(0).i32(seq).array());
			}
		};
		server.tcpHandlers.put(14, message);
		server.udpHandlers.put(14, message);
		// The recipient's ack of a message: [me][from][type][seq].
		UmServer.Handler ack = (s, in, from) -> {
			int me = in.i32();
			int sender = in.i32();
			int type = in.u8();
			int seq = in.i32();
			server.push(sender, new UmServer.Out(16).i32(me).i32(sender).u8(type).i32(seq).array());
		};
		server.tcpHandlers.put(16, ack);
		server.udpHandlers.put(16, ack);
		// The recipient's ack of an offline message: [from][me][time][msgId].
		UmServer.Handler offlineAck = (s, in, from) -> {
			int sender = in.i32();
			int me = in.i32();
			f64(in);
			int seq = in.i32();
			List<Stored> kept = offline.get(me);
			if (kept != null) {
				for (Stored m : kept) {
					if (m.from == sender && m.seq == seq) {
						kept.remove(m);
						server.push(sender, new UmServer.Out(16).i32(me).i32(sender).u8(0).i32(seq).array());
					}
				}
			}
		};
		server.tcpHandlers.put(34, offlineAck);
		server.udpHandlers.put(34, offlineAck);
	}

	/** Sends a umid the messages kept for it (34); they stay until it acks them. */
	static void deliverOffline(UmServer server, int umid) {
		List<Stored> kept = of(server).offline.get(umid);
		if (kept != null) {
			for (Stored m : kept) {
				byte[] text = m.text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
				server.push(umid, f64(new UmServer.Out(34).i32(m.from).i32(umid), m.time).i32(m.seq).i32(text.length).bytes(text).array());
			}
		}
	}
}
