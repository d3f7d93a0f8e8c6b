// Part of the UM server stand-in: the enterprise directory (87) and enterprise notices (89).
package umserver;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Enterprise {

	/** One enterprise directory. */
	public static final class Org {
		public int orgId;
		public int version = 1;
		public String name, shortName, serverIp;
		public boolean diy;
		public int serverPort;
		public String controlPwd, userPwd, createName, createTel, createPhone;
		public final Map<String, Group> groups = new LinkedHashMap<String, Group>();
		public final List<Staff> staff = new ArrayList<Staff>();
		public final Map<Integer, Notice> notices = new LinkedHashMap<Integer, Notice>();
	}

	public static final class Group {
		public String parent, no, name, remark;
	}

	public static final class Staff {
		public int umid, type;
		public String groupNo, staffNo, name, phone, tel, pwd, job, remark;
	}

	public static final class Notice {
		public int fromUmid, textId, msgType;
		public String content, remark;
		public long time;
		/** Per recipient phone: 0 kept offline, 1 delivered, 2 signed. */
		public final Map<String, Integer> status = new LinkedHashMap<String, Integer>();
		public final Map<String, Long> times = new LinkedHashMap<String, Long>();
	}

	/** The enterprise part of each server started, to be read by tests. */
	public static final Map<UmServer, Enterprise> of = new ConcurrentHashMap<UmServer, Enterprise>();

	public final Map<Integer, Org> orgs = new ConcurrentHashMap<Integer, Org>();
	final UmServer server;
	int nextOrgId = 8001;

	Enterprise(UmServer server) {
		this.server = server;
	}

	static void register(UmServer server) {
		final Enterprise e = new Enterprise(server);
		of.put(server, e);
		server.tcpHandlers.put(87, (s, in, from) -> {
			int umid = in.i32();
			int sub = in.u8();
			in.i32();
			byte[] reply;
			synchronized (e) {
				reply = e.directory(umid, sub, in);
			}
			if (reply != null) {
				s.send(reply);
			}
		});
		server.tcpHandlers.put(89, (s, in, from) -> {
			int umid = in.i32();
			int sub = in.u8();
			byte[] reply;
			synchronized (e) {
				reply = e.notice(umid, sub, in);
			}
			if (reply != null) {
				s.send(reply);
			}
		});
	}

	static String str32(UmServer.In in) throws UmServer.Incomplete {
		return in.str(in.i32());
	}

	static UmServer.Out str32(UmServer.Out out, String s) {
		byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
		return out.i32(b.length).bytes(b);
	}

	static UmServer.Out s8(UmServer.Out out, String s) {
		return out.str8(s == null ? "" : s);
	}

	static UmServer.Out i64(UmServer.Out out, long v) {
		return out.bytes(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(v).array());
	}

	/** The 87 header of a reply: type, umid, sub-type. */
	static UmServer.Out head87(int umid, int sub) {
		return new UmServer.Out(87).i32(umid).u8(sub);
	}

	/** The phone the umid is bound to. */
	String phoneOf(int umid) {
		for (Map.Entry<String, Integer> p : server.byPhone.entrySet()) {
			if (p.getValue() == umid) {
				return p.getKey();
			}
		}
		return server.account(umid).phone;
	}

	Staff findStaff(Org org, String key) {
		for (Staff st : org.staff) {
			if (key.equals(st.staffNo) || key.equals(st.phone)) {
				return st;
			}
		}
		return null;
	}

	byte[] directory(int umid, int sub, UmServer.In in) throws UmServer.Incomplete {
		switch (sub) {
		case 1: { // register (0) or modify (1) an enterprise
			int mode = in.u8();
			int orgId = in.i32();
			String name = in.str8(), shortName = in.str8();
			boolean diy = in.u8() == 1;
			String ip = in.str8();
			int port = in.i32();
			String controlPwd = in.str8(), userPwd = in.str8(), createName = in.str8(), createTel = in.str8(),
					createPhone = in.str8();
			in.i32();
			Org org = mode == 0 ? new Org() : orgs.get(orgId);
			if (org == null) {
				return head87(umid, 1).u8(1).i32(orgId).i32(0).array();
			}
			if (mode == 0) {
				org.orgId = nextOrgId++;
				orgs.put(org.orgId, org);
				org.controlPwd = controlPwd;
				org.userPwd = userPwd;
				Staff admin = new Staff();
				admin.umid = umid;
				admin.type = 0;
				admin.groupNo = "";
				admin.staffNo = createPhone;
				admin.phone = createPhone;
				admin.pwd = controlPwd;
				org.staff.add(admin);
			} else {
				org.version++;
			}
			org.name = name;
			org.shortName = shortName;
			org.diy = diy;
			org.serverIp = ip;
			org.serverPort = port;
			org.createName = createName;
			org.createTel = createTel;
			org.createPhone = createPhone;
			Staff admin = findStaff(org, createPhone);
			if (admin != null) {
				admin.name = createName;
				admin.tel = createTel;
			}
			return head87(umid, 1).u8(0).i32(org.orgId).i32(org.version).array();
		}
		case 3: { // log in to an enterprise as a staff member
			int orgId = in.i32();
			String user = in.str8(), pwd = in.str8();
			in.i32();
			Org org = orgs.get(orgId);
			Staff st = org == null ? null : findStaff(org, user);
			if (st == null || !pwd.equals(st.pwd)) {
				return head87(umid, 3).u8(1).array();
			}
			if (st.umid == 0) {
				st.umid = umid;
			}
			UmServer.Out out = head87(umid, 3).u8(0).u8(0).i32(org.orgId).i32(org.version);
			s8(s8(out, org.name), org.shortName).u8(org.diy ? 1 : 0);
			s8(out, org.serverIp).i32(org.serverPort);
			return str32(out, org.createName + ":" + org.createTel).array();
		}
		case 4: { // create (0), update (1) or delete (2) a department
			int mode = in.u8();
			int orgId = in.i32();
			Group g = new Group();
			g.parent = in.str8();
			g.no = in.str8();
			g.name = in.str8();
			g.remark = str32(in);
			Org org = orgs.get(orgId);
			int result = 1;
			if (org != null) {
				boolean known = org.groups.containsKey(g.no);
				if (mode == 0 && !known || mode == 1 && known) {
					org.groups.put(g.no, g);
					result = 0;
				} else if (mode == 2 && known) {
					// the department's staff go with it
					org.groups.remove(g.no);
					org.staff.removeIf(st -> g.no.equals(st.groupNo));
					result = 0;
				}
				if (result == 0) {
					org.version++;
				}
			}
			return head87(umid, 4).u8(result).i32(orgId).i32(org != null ? org.version : 0).array();
		}
		case 5: { // modify (0), add (1) or delete (2) a staff member; the header umid is the staff member's
			int mode = in.u8();
			int orgId = in.i32();
			Staff st = new Staff();
			st.umid = umid;
			st.groupNo = in.str8();
			st.staffNo = in.str8();
			st.name = in.str8();
			st.phone = in.str8();
			st.tel = in.str8();
			st.pwd = in.str8();
			st.job = in.str8();
			st.type = in.u8();
			st.remark = str32(in);
			Org org = orgs.get(orgId);
			int result = 1;
			if (org != null) {
				Staff old = findStaff(org, st.staffNo);
				if (old == null) {
					old = findStaff(org, st.phone);
				}
				if (st.umid == 0 && server.byPhone.containsKey(st.phone)) {
					st.umid = server.byPhone.get(st.phone);
				}
				if (mode == 1 && old == null) {
					if (st.pwd.isEmpty()) {
						st.pwd = org.userPwd;
					}
					org.staff.add(st);
					result = 0;
				} else if (mode == 0 && old != null) {
					if (st.pwd.isEmpty()) {
						st.pwd = old.pwd;
					}
					org.staff.set(org.staff.indexOf(old), st);
					result = 0;
				} else if (mode == 2 && old != null) {
					org.staff.remove(old);
					result = 0;
				}
				if (result == 0) {
					org.version++;
				}
			}
			return head87(umid, 5).u8(result).i32(orgId).i32(org != null ? org.version : 0).array();
		}
		case 6: { // the departments
			int orgId = in.i32();
			in.i32();
			Org org = orgs.get(orgId);
			List<Group> groups = org == null ? new ArrayList<Group>() : new ArrayList<Group>(org.groups.values());
			UmServer.Out out = head87(umid, 6).u8(org == null ? 1 : 0).i32(orgId).i32(org == null ? 0 : org.version)
					.i32(groups.size()).u8(groups.size());
			for (Group g : groups) {
				s8(s8(s8(out, g.parent), g.no), g.name);
				str32(out, g.remark);
			}
			return out.array();
		}
		case 7: { // the staff, of one department or ("") of all
			int orgId = in.i32();
			String groupNo = in.str8();
			in.i32();
			Org org = orgs.get(orgId);
			List<Staff> list = new ArrayList<Staff>();
			if (org != null) {
				for (Staff st : org.staff) {
					if (groupNo.isEmpty() || groupNo.equals(st.groupNo)) {
						list.add(st);
					}
				}
			}
			UmServer.Out out = head87(umid, 7).u8(org == null ? 1 : 0).i32(orgId).i32(org == null ? 0 : org.version)
					.i32(list.size()).u8(list.size());
			for (Staff st : list) {
				out.i32(st.umid);
				s8(s8(s8(s8(s8(s8(out, st.groupNo), st.staffNo), st.name), st.phone), st.tel), st.job);
				out.u8(st.type);
				str32(out, st.remark);
			}
			return out.array();
		}
		case 8: { // the enterprises the umid is staff of
			in.i32();
			String phone = phoneOf(umid);
			List<Org> mine = new ArrayList<Org>();
			for (Org org : orgs.values()) {
				for (Staff st : org.staff) {
					if (st.umid == umid || st.phone.equals(phone)) {
						mine.add(org);
						break;
					}
				}
			}
			UmServer.Out out = head87(umid, 8).u8(0).u8(mine.size());
			for (Org org : mine) {
				s8(out.i32(org.orgId).i32(org.version), org.shortName);
				str32(out, "");
			}
			return out.array();
		}
		case 9: { // change a staff member's password; an empty old password is an admin's reset
			int orgId = in.i32();
			String userId = in.str8();
			int edit = in.u8();
			String oldPwd = in.str8(), newPwd = in.str8();
			Org org = orgs.get(orgId);
			Staff st = org == null ? null : findStaff(org, userId);
			int result = 1;
			if (st != null && (oldPwd.isEmpty() || oldPwd.equals(st.pwd))) {
				st.pwd = newPwd;
				result = 0;
			}
			return s8(head87(umid, 9).i32(orgId), userId).u8(edit).u8(result).array();
		}
		default:
			return null;
		}
	}

	byte[] notice(int umid, int sub, UmServer.In in) throws UmServer.Incomplete {
		switch (sub) {
		case 0: { // publish: stored per recipient and pushed to those online
			in.i32();
			int orgId = in.i32();
			in.u8(); // the sender's user type
			String phones = str32(in);
			int msgType = in.u8();
			Notice n = new Notice();
			n.fromUmid = umid;
			n.msgType = msgType;
			n.textId = in.i32();
			n.content = str32(in);
			n.remark = str32(in);
			n.time = System.currentTimeMillis();
			Org org = orgs.get(orgId);
			if (org == null) {
				return new UmServer.Out(89).i32(umid).u8(1).i32(orgId).u8(msgType).i32(n.textId).u8(1).array();
			}
			org.notices.put(n.textId, n);
			for (String phone : phones.split(",")) {
				if (phone.isEmpty()) {
					continue;
				}
				Staff st = findStaff(org, phone);
				Integer to = server.byPhone.get(phone);
				if (to == null && st != null && st.umid != 0) {
					to = st.umid;
				}
				boolean delivered = false;
				if (to != null) {
					UmServer.Out out = new UmServer.Out(89).i32(to).u8(0).i32(umid).i32(orgId).u8(msgType).i32(n.textId);
					str32(out, n.content);
					delivered = server.push(to, str32(i64(out, n.time), n.remark).array());
				}
				n.status.put(phone, delivered ? 1 : 0);
				n.times.put(phone, n.time);
			}
			return new UmServer.Out(89).i32(umid).u8(1).i32(orgId).u8(msgType).i32(n.textId).u8(0).array();
		}
		case 2: { // a recipient signs a notice
			int orgId = in.i32();
			int msgType = in.u8();
			int textId = in.i32();
			str32(in);
			Org org = orgs.get(orgId);
			Notice n = org == null ? null : org.notices.get(textId);
			String phone = phoneOf(umid);
			int result = 1;
			if (n != null && n.status.containsKey(phone)) {
				n.status.put(phone, 2);
				n.times.put(phone, System.currentTimeMillis());
				result = 0;
			}
			return new UmServer.Out(89).i32(umid).u8(2).i32(orgId).u8(msgType).i32(textId).u8(result).array();
		}
		case 3: { // the sender asks for the recipients' states
			int orgId = in.i32();
			in.u8();
			int textId = in.i32();
			in.u8();
			String phones = str32(in);
			Org org = orgs.get(orgId);
			Notice n = org == null ? null : org.notices.get(textId);
			List<String> asked = new ArrayList<String>();
			if (n != null) {
				for (String phone : phones.split(",")) {
					if (n.status.containsKey(phone)) {
						asked.add(phone);
					}
				}
			}
			UmServer.Out out = new UmServer.Out(89).i32(umid).u8(4).i32(orgId).i32(textId).i32(asked.size());
			for (String phone : asked) {
				Integer to = server.byPhone.get(phone);
				out.i32(to == null ? 0 : to);
				i64(s8(out, phone).u8(n.status.get(phone)), n.times.get(phone));
				str32(out, "");
			}
			return out.array();
		}
		default:
			return null;
		}
	}
}
