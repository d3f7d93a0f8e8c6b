// Part of the UM server stand-in: contacts: presence and the number directory, the cloud address book, profiles, avatars and cards.
package umserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Contacts {
	/** Presence states as the client reads them: 0 online, 1 offline (both UM users). */
	static final int ONLINE = 0, OFFLINE = 1;

	/** Each umid's address book as its client told it (10): number → name. */
	static final Map<Integer, Map<String, String>> books = new ConcurrentHashMap<Integer, Map<String, String>>();
	/** Each umid's cloud address book (60, 63): entries "tel^#tel;name;group". */
	static final Map<Integer, List<String>> clouds = new ConcurrentHashMap<Integer, List<String>>();
	/** The random of the backup run each umid is sending. */
	static final Map<Integer, Integer> backupRuns = new ConcurrentHashMap<Integer, Integer>();
	/** Profiles (82 kind 0: the ":"-record), avatars (82 kind 1: image bytes) and their versions. */
	static final Map<Integer, String> profiles = new ConcurrentHashMap<Integer, String>();
	static final Map<Integer, byte[]> avatars = new ConcurrentHashMap<Integer, byte[]>();
	static final Map<Integer, Integer> versions = new ConcurrentHashMap<Integer, Integer>();

	static void register(final UmServer server) {
		books.clear();
		clouds.clear();
		backupRuns.clear();
		profiles.clear();
		avatars.clear();
		versions.clear();
		server.tcpHandlers.put(10, (s, in, from) -> { // contact changes: 0 add "num;name:num;name", 1 delete "num:num"
			int umid = in.i32();
			int op = in.u8();
			String text = in.str(in.i32());
			Map<String, String> book = book(umid);
			List<String> numbers = new ArrayList<String>();
			for (String entry : text.split(":")) {
				String[] f = entry.split(";", -1);
				if (f[0].length() == 0) {
					continue;
				}
				if (op == 0) {
					book.put(f[0], f.length > 1 ? f[1] : "");
					numbers.add(f[0]);
				} else {
					book.remove(f[0]);
				}
			}
			s.send(new UmServer.Out(10).u8(op).u8(0).bytes(states(server, numbers)).array());
		});
		server.tcpHandlers.put(11, (s, in, from) -> { // full status of the numbers in the book
			int umid = in.i32();
			in.u8();
			s.send(new UmServer.Out(11).u8(0).bytes(states(server, new ArrayList<String>(book(umid).keySet()))).array());
		});
		server.tcpHandlers.put(12, (s, in, from) -> { // status of the numbers asked for
			in.i32();
			in.u8();
			List<String> numbers = new ArrayList<String>();
			for (String n : in.str(in.i32()).split("[:;,]")) {
				numbers.add(n);
			}
			s.send(new UmServer.Out(12).u8(0).bytes(states(server, numbers)).array());
		});
		server.tcpHandlers.put(13, (s, in, from) -> { // the number of a umid
			in.i32();
			UmServer.Account a = server.accounts.get(in.i32());
			if (a != null && a.bound) {
				s.send(new UmServer.Out(13).u8(0).i32(a.umid).str8(a.phone).array());
			} else {
				s.send(new UmServer.Out(13).u8(1).array());
			}
		});
		server.tcpHandlers.put(60, (s, in, from) -> { // one batch of a cloud backup
			int umid = in.i32();
			int random = in.i32();
			int batch = in.u8();
			in.i32();
			String text = in.str(in.i32());
			List<String> cloud = clouds.get(umid);
			if (batch == 1 || cloud == null || !Integer.valueOf(random).equals(backupRuns.get(umid))) {
				cloud = new ArrayList<String>();
				clouds.put(umid, cloud);
				backupRuns.put(umid, random);
			}
			for (String entry : text.split(":")) {
				if (entry.length() > 0) {
					cloud.add(entry);
				}
			}
			s.send(new UmServer.Out(60).i32(umid).i32(random).u8(batch).u8(0).array());
		});
		server.tcpHandlers.put(61, (s, in, from) -> { // restore: the cloud book in packets of 100
			int umid = in.i32();
			in.i32();
			List<String> cloud = clouds.get(umid);
			if (cloud == null || cloud.isEmpty()) {
				s.send(new UmServer.Out(61).i32(umid).u8(cloud == null ? 1 : 0).i32(0).i32(0).array());
				return;
			}
			List<String> all = new ArrayList<String>(cloud);
			for (int i = 0; i < all.size(); i += 100) {
				List<String> part = all.subList(i, Math.min(all.size(), i + 100));
				byte[] text = String.join(":", part).getBytes(StandardCharsets.UTF_8);
				s.send(new UmServer.Out(61).i32(umid).u8(0).i32(all.size()).i32(part.size()).i32(text.length).bytes(text).array());
			}
		});
		server.tcpHandlers.put(63, (s, in, from) -> { // repair the cloud book: 0 add, 1 delete, 2 edit
			int umid = in.i32();
			int type = in.u8();
			String old = in.str(in.i32());
			String entry = in.str(in.i32());
			List<String> cloud = clouds.get(umid);
			if (cloud == null) {
				cloud = new ArrayList<String>();
				clouds.put(umid, cloud);
			}
			int at = -1;
			for (int i = 0; i < cloud.size() && type != 0; i++) {
				if (java.util.Arrays.asList(cloud.get(i).split(";")[0].split("\\^#")).contains(old)) {
					at = i;
					break;
				}
			}
			int result = 0;
			if (type == 0) {
				cloud.add(entry);
			} else if (at < 0) {
				result = 1;
			} else if (type == 1) {
				cloud.remove(at);
			} else {
				cloud.set(at, entry);
			}
			s.send(new UmServer.Out(63).i32(umid).u8(result).array());
		});
		server.tcpHandlers.put(64, (s, in, from) -> { // the cloud book's count
			int umid = in.i32();
			in.i32();
			List<String> cloud = clouds.get(umid);
			s.send(new UmServer.Out(64).i32(umid).u8(0).i32(cloud == null ? 0 : cloud.size()).array());
		});
		server.tcpHandlers.put(81, (s, in, from) -> { // a profile (kind 0) or avatar (kind 1)
			int umid = in.i32();
			int kind = in.u8();
			in.i32();
			byte[] data = kind == 0 ? (profiles.containsKey(umid) ? profiles.get(umid).getBytes(StandardCharsets.UTF_8) : null) : avatars.get(umid);
			if (data == null) {
				s.send(new UmServer.Out(81).i32(umid).u8(kind).u8(1).array());
			} else {
				int version = versions.containsKey(umid) ? versions.get(umid) : 0;
				s.send(new UmServer.Out(81).i32(umid).u8(kind).u8(0).i32(version).i32(data.length).bytes(data).array());
			}
		});
		server.tcpHandlers.put(82, (s, in, from) -> { // save the own profile or avatar
			int umid = in.i32();
			int kind = in.u8();
			int len = in.i32();
			in.need(len);
			byte[] data = java.util.Arrays.copyOfRange(in.buf, in.pos, in.pos + len);
			in.pos += len;
			if (kind == 0) {
				profiles.put(umid, new String(data, StandardCharsets.UTF_8));
			} else {
				avatars.put(umid, data);
			}
			versions.merge(umid, 1, Integer::sum);
			s.send(new UmServer.Out(82).i32(umid).u8(kind).u8(0).i32(0).array());
		});
		server.tcpHandlers.put(83, (s, in, from) -> { // a card, card request or answer: relayed to its umid
			int start = in.pos;
			in.i32();
			int to = in.i32();
			int type = in.u8();
			in.i32();
			if (type == 2) {
				in.u8();
			} else {
				in.str8();
				if (type != 1) {
					in.str(in.i32());
				}
			}
			server.push(to, new UmServer.Out(83).bytes(java.util.Arrays.copyOfRange(in.buf, start, in.pos)).array());
		});
		server.tcpHandlers.put(100, (s, in, from) -> { // a stranger's card: "name:addr:gender:url:org:job" from the profile (url: the mobile, shown as the phone)
			int me = in.i32();
			int to = in.i32();
			int reason = in.u8();
			String profile = profiles.get(to);
			if (profile == null) {
				s.send(new UmServer.Out(100).i32(to).i32(me).u8(reason).u8(1).array());
				return;
			}
			String[] f = (profile + ":::::::::::::").split(":", -1);
			byte[] card = String.join(":", f[0], f[4], f[1], f[5], f[3], f[2]).getBytes(StandardCharsets.UTF_8);
			s.send(new UmServer.Out(100).i32(to).i32(me).u8(reason).u8(0).i32(card.length).bytes(card).array());
		});
	}

	static Map<String, String> book(int umid) {
		return books.computeIfAbsent(umid, k -> new ConcurrentHashMap<String, String>());
	}

	static int state(UmServer server, int umid) {
		return server.sessions.containsKey(umid) || server.udpAddresses.containsKey(umid) ? ONLINE : OFFLINE;
	}

	/**
	 * The UM users among the numbers, as the client reads them: up to two groups, online then
	 * offline, each a state byte and "number:umid:…", after their total size (0 when none).
	 */
	static byte[] states(UmServer server, List<String> numbers) {
		StringBuilder[] groups = { new StringBuilder(), new StringBuilder() };
		for (String n : numbers) {
			Integer umid = server.byPhone.get(n);
			if (umid != null) {
				StringBuilder g = groups[state(server, umid)];
				g.append(g.length() > 0 ? ":" : "").append(n).append(':').append(umid);
			}
		}
		UmServer.Out out = new UmServer.Out(0);
		int size = 0;
		for (int st = 0; st < 2; st++) {
			if (groups[st].length() > 0) {
				size += 5 + groups[st].toString().getBytes(StandardCharsets.UTF_8).length;
			}
		}
		out.i32(size);
		for (int st = 0; st < 2; st++) {
			if (groups[st].length() > 0) {
				byte[] b = groups[st].toString().getBytes(StandardCharsets.UTF_8);
				out.u8(st).i32(b.length).bytes(b);
			}
		}
		byte[] a = out.array();
		return java.util.Arrays.copyOfRange(a, 1, a.length);
	}

	/**
	 * A umid came online: each online user whose book holds its number is told (22: state, umid,
	 * number; 19: umid, state).
	 */
	static void presence(UmServer server, int umid, boolean online) {
		UmServer.Account a = server.accounts.get(umid);
		if (a == null || !a.bound) {
			return;
		}
		int st = online ? ONLINE : OFFLINE;
		for (Map.Entry<Integer, Map<String, String>> e : books.entrySet()) {
			if (e.getKey() != umid && e.getValue().containsKey(a.phone) && server.sessions.containsKey(e.getKey())) {
				server.push(e.getKey(), new UmServer.Out(22).u8(st).i32(umid).str8(a.phone).array());
				server.push(e.getKey(), new UmServer.Out(19).i32(umid).u8(0).u8(st).array());
			}
		}
	}
}
