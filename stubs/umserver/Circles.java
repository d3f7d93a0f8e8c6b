// Part of the UM server stand-in: circles: circles, members, requests, circle messages, shake and people nearby.
package umserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Circles {

	/** One member: a umid (0 for a number that is no UM user), a role (1 = creator) and its ":"-joined card. */
	static final class Member {
		int umid;
		int userType;
		String content;

		Member(int umid, int userType, String content) {
			this.umid = umid;
			this.userType = userType;
			this.content = content;
		}

		String name() {
			return field(content, 0);
		}

		/** The mobile number: the sixth field of a card, else the last field. */
		String phone() {
			String[] f = content.split(":");
			return f.length > 5 ? f[5].split("@#")[0] : f[f.length - 1];
		}
	}

	/** One circle, or a discussion group (bigType 1). */
	static final class Circle {
		int id;
		String name;
		int type;
		int bigType;
		int creator;
		int orgId;
		int version = 1;
		double time = System.currentTimeMillis() / 1000;
		String intro = "";
		final List<Member> members = new ArrayList<Member>();
		/** Sender umid and text of each message, in order. */
		final List<String[]> messages = new ArrayList<String[]>();
		/** Join requests and recommendations waiting for the creator: applicant umid and text. */
		final Map<Integer, String> applies = new LinkedHashMap<Integer, String>();
		final List<String> recommends = new ArrayList<String>();

		Member member(int umid) {
			for (Member m : members) {
				if (umid != 0 && m.umid == umid) {
					return m;
				}
			}
			return null;
		}

		/** The member a card names: by umid, else by its mobile number. */
		Member member(int umid, String content) {
			Member m = member(umid);
			if (m == null) {
				String phone = new Member(0, 0, content).phone();
				for (Member o : members) {
					if (o.phone().equals(phone)) {
						return o;
					}
				}
			}
			return m;
		}
	}

	/** A place told with 84: where, when and whether it may be shown. */
	static final class Place {
		double lat, lon;
		long time;
		boolean hidden;
	}

	/** Everything the circles part is told, kept for the server's life. */
	static final Map<UmServer, Circles> states = new ConcurrentHashMap<UmServer, Circles>();

	final UmServer server;
	final Map<Integer, Circle> circles = new ConcurrentHashMap<Integer, Circle>();
	final Map<Integer, Place> places = new ConcurrentHashMap<Integer, Place>();
	int nextId = 1001;

	Circles(UmServer server) {
		this.server = server;
	}

	static Circles of(UmServer server) {
		return states.get(server);
	}

	/** What the stand-in keeps of a circle: its name (null once gone), introduction, member cards and messages. */
	public static String name(UmServer server, int circleId) {
		Circle c = of(server).circles.get(circleId);
		return c == null ? null : c.name;
	}

	public static String intro(UmServer server, int circleId) {
		return of(server).circles.get(circleId).intro;
	}

	public static List<String> members(UmServer server, int circleId) {
		List<String> list = new ArrayList<String>();
		for (Member m : of(server).circles.get(circleId).members) {
			list.add(m.umid + "=" + m.content);
		}
		return list;
	}

	public static List<String> messages(UmServer server, int circleId) {
		List<String> list = new ArrayList<String>();
		for (String[] m : of(server).circles.get(circleId).messages) {
			list.add(m[0] + ":" + m[1]);
		}
		return list;
	}

	/** Stops answering one packet type, as a server that does not answer. */
	public static void silence(UmServer server, int type) {
		server.tcpHandlers.put(type, (s, in, from) -> in.pos = in.end);
	}

	static String field(String s, int i) {
		String[] f = s.split(":");
		return i < f.length ? f[i] : "";
	}

	/** The name a umid goes by: the one its circles' cards give, else its number. */
	String nameOf(int umid) {
		for (Circle c : circles.values()) {
			Member m = c.member(umid);
			if (m != null && m.name().length() > 0) {
				return m.name();
			}
		}
		return server.account(umid).phone;
	}

	List<Circle> circlesOf(int umid) {
		List<Circle> list = new ArrayList<Circle>();
		for (Circle c : circles.values()) {
			if (c.member(umid) != null) {
				list.add(c);
			}
		}
		return list;
	}

	/** Sends a packet to every UM member but one. */
	void tell(Circle c, int except, byte[] packet) {
		for (Member m : c.members) {
			if (m.umid != 0 && m.umid != except) {
				server.push(m.umid, packet);
			}
		}
	}

	static double f64(UmServer.In in) throws UmServer.Incomplete {
		long lo = in.i32() & 0xffffffffL;
		long hi = in.i32();
		return Double.longBitsToDouble(hi << 32 | lo);
	}

	static UmServer.Out f64(UmServer.Out out, double v) {
		out.bb.putDouble(v);
		return out;
	}

	static UmServer.Out str32(UmServer.Out out, String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		return out.i32(b.length).bytes(b);
	}

	/** Tells a UM user added to a circle (apply 7): circle name and type, who added and his name. */
	void toldAdded(Circle c, int umid, int by) {
		UmServer.Out out = new UmServer.Out(0x62).i32(umid).u8(7).i32(c.id).str8(c.name).u8(c.type).i32(by).str8(nameOf(by));
		server.push(umid, out.array());
	}

	static void register(UmServer server) {
		final Circles state = new Circles(server);
		states.put(server, state);
		Map<Integer, UmServer.Handler> h = server.tcpHandlers;

		// 91: create a circle (type 0) or a discussion group of an organisation (type 1)
		h.put(91, (s, in, from) -> {
			int umid = in.i32();
			int type = in.u8();
			in.i32();
			String name = in.str8();
			int circleType = in.u8();
			in.u8();
			int orgId = type == 1 ? in.i32() : 0;
			UmServer.Out out = new UmServer.Out(91).i32(umid).u8(type);
			synchronized (state) {
				for (Circle c : state.circles.values()) {
					if (c.creator == umid && c.name.equals(name) && c.bigType == type) {
						s.send(out.u8(2).array());
						return;
					}
				}
				Circle c = new Circle();
				c.id = state.nextId++;
				c.name = name;
				c.type = circleType;
				c.bigType = type;
				c.orgId = orgId;
				c.creator = umid;
				UmServer.Account a = server.account(umid);
				c.members.add(new Member(umid, 1, state.nameOf(umid) + ":0::::" + a.phone));
				state.circles.put(c.id, c);
				s.send(out.u8(0).i32(c.id).i32(c.version).array());
			}
		});

		// 92: add (0), delete (2) or edit (3) members
		h.put(92, (s, in, from) -> {
			int umid = in.i32();
			int repairType = in.u8();
			int circleId = in.i32();
			int count = in.i32();
			in.i32();
			List<Member> told = new ArrayList<Member>();
			for (int i = 0; i < count; i++) {
				in.u8();
				int memberUmid = in.i32();
				int memberType = in.u8();
				String content = in.str(in.i32());
				told.add(new Member(memberUmid, memberType, content));
			}
			Circle c = state.circles.get(circleId);
			int result = 1;
			if (c != null && c.member(umid) != null) {
				result = 0;
				synchronized (c) {
					for (Member m : told) {
						Member old = c.member(m.umid, m.content);
						if (repairType == 0 && old == null) {
							c.members.add(new Member(m.umid, 0, m.content));
							if (m.umid != 0) {
								state.toldAdded(c, m.umid, umid);
							}
						} else if (repairType == 2 && old != null && old.userType != 1) {
							c.members.remove(old);
						} else if (repairType == 3 && old != null) {
							old.content = m.content;
						}
					}
					c.version++;
				}
			}
			s.send(new UmServer.Out(92).i32(umid).u8(repairType).i32(circleId).u8(result).array());
		});

		// 93: the circles of a user (type 0), or the groups of an organisation (type 1)
		h.put(0x5d, (s, in, from) -> {
			int umid = in.i32();
			int type = in.u8();
			int version = in.i32();
			int orgId = type == 1 ? in.i32() : 0;
			UmServer.Out out = new UmServer.Out(0x5d).i32(umid).u8(type);
			if (type == 1) {
				out.i32(orgId);
			}
			List<Circle> list = new ArrayList<Circle>();
			for (Circle c : state.circlesOf(umid)) {
				if (type == 0 || c.orgId == orgId) {
					list.add(c);
				}
			}
			out.u8(0).i32(version).i32(list.size());
			for (Circle c : list) {
				out.u8(0).i32(c.id).i32(c.version).str8(c.name).u8(c.bigType).u8(0).i32(c.creator);
				f64(out, c.time).u8(c.member(umid).userType).i32(c.members.size()).str8(c.intro);
			}
			s.send(out.array());
		});

		// 94: the members of a circle; the umid goes in the id and sort fields, the role in both role fields
		h.put(0x5e, (s, in, from) -> {
			int umid = in.i32();
			in.u8();
			int circleId = in.i32();
			in.i32();
			Circle c = state.circles.get(circleId);
			UmServer.Out out = new UmServer.Out(0x5e).i32(umid).u8(0).i32(circleId);
			if (c == null) {
				s.send(out.u8(1).array());
				return;
			}
			synchronized (c) {
				out.u8(0).i32(c.version).i32(c.members.size());
				for (Member m : c.members) {
					str32(out.i32(m.umid).u8(m.userType).i32(m.umid).u8(m.userType), m.content);
				}
			}
			s.send(out.array());
		});

		// 95: search circles (type 0: key 0 = name or id) or people (type 1: key 3 = name or UM number), after the count of conditions
		h.put(0x5f, (s, in, from) -> {
			int umid = in.i32();
			int type = in.u8();
			int count = in.u8();
			Map<Integer, String> keys = new LinkedHashMap<Integer, String>();
			for (int i = 0; i < count; i++) {
				int key = in.u8();
				keys.put(key, in.str8());
			}
			String key = keys.containsKey(0) ? keys.get(0) : keys.containsKey(3) ? keys.get(3) : "";
			UmServer.Out out = new UmServer.Out(0x5f).i32(umid).u8(type).u8(0);
			if (type == 0) {
				List<Circle> found = new ArrayList<Circle>();
				for (Circle c : state.circles.values()) {
					if (c.bigType == 0 && key.length() > 0 && (c.name.contains(key) || String.valueOf(c.id).equals(key))) {
						found.add(c);
					}
				}
				out.i32(found.size());
				for (Circle c : found) {
					out.u8(0).i32(c.id).i32(c.version).str8(c.name).u8(c.bigType).u8(0).i32(c.creator);
					f64(out, c.time).i32(c.members.size());
				}
			} else {
				List<Integer> found = new ArrayList<Integer>();
				for (UmServer.Account a : server.accounts.values()) {
					if (a.umid != umid && key.length() > 0 && (String.valueOf(a.umid).equals(key) || a.phone.equals(key) || state.nameOf(a.umid).contains(key))) {
						found.add(a.umid);
					}
				}
				out.i32(found.size());
				for (int u : found) {
					out.u8(0).i32(u).str8(state.nameOf(u)).str8(server.account(u).phone).u8(server.sessions.containsKey(u) ? 1 : 0);
				}
			}
			s.send(out.array());
		});

		// 96: leave a circle; the others are told (type 1)
		h.put(0x60, (s, in, from) -> {
			int umid = in.i32();
			in.u8();
			int circleId = in.i32();
			Circle c = state.circles.get(circleId);
			Member m = c == null ? null : c.member(umid);
			if (m == null || m.userType == 1) {
				s.send(new UmServer.Out(0x60).i32(umid).u8(0).i32(circleId).u8(1).array());
				return;
			}
			c.members.remove(m);
			c.version++;
			s.send(new UmServer.Out(0x60).i32(umid).u8(0).i32(circleId).u8(0).array());
			state.tell(c, umid, new UmServer.Out(0x60).i32(umid).u8(1).i32(circleId).u8(0).array());
		});

		// 97: a circle message: kept, relayed to the other members, confirmed to the sender (type 2)
		h.put(0x61, (s, in, from) -> {
			int umid = in.i32();
			int circleId = in.i32();
			in.u8();
			int seq = in.i32();
			byte[] body = new byte[in.i32()];
			in.need(body.length);
			System.arraycopy(in.buf, in.pos, body, 0, body.length);
			in.pos += body.length;
			Circle c = state.circles.get(circleId);
			if (c == null || c.member(umid) == null) {
				s.send(new UmServer.Out(0x61).i32(umid).i32(circleId).u8(2).i32(seq).u8(1).array());
				return;
			}
			int msgId;
			synchronized (c) {
				c.messages.add(new String[] { String.valueOf(umid), new String(body, StandardCharsets.UTF_8) });
				msgId = c.messages.size();
			}
			state.tell(c, umid, new UmServer.Out(0x61).i32(umid).i32(circleId).u8(0).i32(msgId).i32(umid).i32(body.length).bytes(body).array());
			s.send(new UmServer.Out(0x61).i32(umid).i32(circleId).u8(2).i32(seq).u8(0).array());
		});

		// 98: apply to join (0), recommend (4), and the creator's answers to them (2, 6)
		h.put(0x62, (s, in, from) -> {
			int umid = in.i32();
			int type = in.u8();
			int circleId = in.i32();
			Circle c = state.circles.get(circleId);
			if (type == 0 || type == 4) {
				String text = in.str8();
				if (c == null) {
					UmServer.Out out = new UmServer.Out(0x62).i32(umid).u8(type == 0 ? 0 : 5).i32(circleId).u8(3);
					s.send((type == 0 ? out : out.str8(text)).array());
					return;
				}
				if (type == 0) {
					c.applies.put(umid, text);
					s.send(new UmServer.Out(0x62).i32(umid).u8(0).i32(circleId).u8(c.member(umid) == null ? 0 : 1).array());
					UmServer.Out out = new UmServer.Out(0x62).i32(umid).u8(1).i32(circleId).i32(umid).str8(text).str8("0").str8(state.nameOf(umid)).str8("");
					server.push(c.creator, out.array());
				} else {
					c.recommends.add(text);
					s.send(new UmServer.Out(0x62).i32(umid).u8(5).i32(circleId).u8(4).str8(text).array());
					server.push(c.creator, new UmServer.Out(0x62).i32(umid).u8(4).i32(circleId).str8(text).array());
				}
			} else if (type == 2) {
				int applicant = in.i32();
				int result = in.u8();
				if (c != null && c.applies.remove(applicant) != null && result == 0 && c.member(applicant) == null) {
					UmServer.Account a = server.account(applicant);
					c.members.add(new Member(applicant, 0, state.nameOf(applicant) + ":0::::" + a.phone));
					c.version++;
				}
				byte[] answer = new UmServer.Out(0x62).i32(umid).u8(2).i32(circleId).i32(applicant).u8(result).array();
				server.push(applicant, answer);
				s.send(answer);
			} else if (type == 6) {
				int recommender = in.i32();
				int result = in.u8();
				String text = in.str8();
				if (c != null && c.recommends.remove(text) && result == 0) {
					int added = Integer.parseInt(field(text, 0));
					String content = field(text, 1) + ":0::::" + field(text, 2);
					if (c.member(added, content) == null) {
						c.members.add(new Member(added, 0, content));
						c.version++;
						if (added != 0) {
							state.toldAdded(c, added, umid);
						}
					}
				}
				s.send(new UmServer.Out(0x62).i32(umid).u8(6).i32(circleId).i32(recommender).u8(result).str8(text).array());
				server.push(recommender, new UmServer.Out(0x62).i32(recommender).u8(9).i32(circleId).u8(result).str8(text).array());
			}
		});

		// 99: rename (kind 0) or a new introduction (kind 3), by a member
		h.put(0x63, (s, in, from) -> {
			int umid = in.i32();
			int circleId = in.i32();
			int packId = in.i32();
			in.u8();
			int kind = in.u8();
			String text = in.str8();
			Circle c = state.circles.get(circleId);
			int result = c == null || c.member(umid) == null ? 1 : 0;
			if (result == 0) {
				if (kind == 3) {
					c.intro = text;
				} else {
					c.name = text;
				}
				c.version++;
			}
			s.send(new UmServer.Out(0x63).i32(umid).i32(circleId).i32(packId).u8(result).array());
		});

		// 112: the creator dissolves a circle; the members are told (flag 1)
		h.put(0x70, (s, in, from) -> {
			int umid = in.i32();
			in.u8();
			int circleId = in.i32();
			in.str8();
			Circle c = state.circles.get(circleId);
			if (c == null || c.creator != umid) {
				s.send(new UmServer.Out(0x70).i32(umid).u8(0).i32(circleId).u8(1).array());
				return;
			}
			state.circles.remove(circleId);
			s.send(new UmServer.Out(0x70).i32(umid).u8(0).i32(circleId).u8(0).array());
			state.tell(c, umid, new UmServer.Out(0x70).i32(umid).u8(1).i32(circleId).i32(umid).str8(c.name).array());
		});

		// 84: a place told: type 0 shake (those who shook in the last 10 s), 1 people nearby, 2 hide me
		h.put(84, (s, in, from) -> {
			int umid = in.i32();
			int type = in.u8();
			if (type == 2) {
				// The "hide my place" packet ends after the type.
				Place p = state.places.get(umid);
				if (p != null) {
					p.hidden = true;
				}
				return;
			}
			Place me = new Place();
			me.lat = f64(in);
			me.lon = f64(in);
			f64(in);
			me.time = System.currentTimeMillis();
			state.places.put(umid, me);
			int count = 0;
			UmServer.Out out = new UmServer.Out(84).i32(umid).u8(type);
			UmServer.Out body = new UmServer.Out(0);
			for (Map.Entry<Integer, Place> e : state.places.entrySet()) {
				Place p = e.getValue();
				int other = e.getKey();
				if (other == umid || p.hidden || (type == 0 && me.time - p.time > 10000)) {
					continue;
				}
				double dLat = Math.toRadians(p.lat - me.lat), dLon = Math.toRadians(p.lon - me.lon);
				double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(me.lat)) * Math.cos(Math.toRadians(p.lat)) * Math.pow(Math.sin(dLon / 2), 2);
				int meters = (int) (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
				// One person: umid, card "name:?:sex:?:address:phone", when (seconds) and how far (metres).
				String card = state.nameOf(other) + "::0:::" + server.account(other).phone;
				str32(body.i32(other), card).i32((int) (p.time / 1000)).i32(meters);
				count++;
			}
			s.send(out.u8(count).bytes(java.util.Arrays.copyOfRange(body.array(), 1, body.array().length)).array());
		});

		// 32: people you may know: the UM users who share a circle with the asker
		h.put(0x20, (s, in, from) -> {
			int umid = in.i32();
			int group = in.i32();
			int version = in.i32();
			Map<Integer, Member> known = new LinkedHashMap<Integer, Member>();
			for (Circle c : state.circlesOf(umid)) {
				for (Member m : c.members) {
					if (m.umid != 0 && m.umid != umid && !known.containsKey(m.umid)) {
						known.put(m.umid, m);
					}
				}
			}
			UmServer.Out rows = new UmServer.Out(0);
			for (Member m : known.values()) {
				str32(str32(rows, "0;" + m.umid + ";" + m.name() + ";" + m.phone() + ";" + m.umid + ";" + (m.userType == 1 ? 1 : 0)), "0");
			}
			byte[] r = rows.array();
			s.send(new UmServer.Out(0x20).i32(umid).i32(group).u8(0).i32(version).i32(known.size()).i32(r.length - 1)
					.bytes(java.util.Arrays.copyOfRange(r, 1, r.length)).array());
		});
	}
}
