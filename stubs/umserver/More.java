// Part of the UM server stand-in: the More tab: update info, commands (password, name), id requests, recommended apps.
package umserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class More {

	/** One recommended app: its name, description, address and icon. */
	public static final class App {
		public final String name, description, url;
		public final byte[] icon;

		public App(String name, String description, String url, byte[] icon) {
			this.name = name;
			this.description = description;
			this.url = url;
			this.icon = icon;
		}
	}

	/** The newest client version and what comes with it; none until a test sets it. */
	public String version = "", changeLog = "", url = "";
	/** Whether clients older than version must update. */
	public boolean forced;
	/** The passwords (31, kind 0) and names (31, kind 1) each umid has set. */
	public final Map<Integer, String> passwords = new ConcurrentHashMap<Integer, String>();
	public final Map<Integer, String> names = new ConcurrentHashMap<Integer, String>();
	/** The umids that gave up their number (35), in order. */
	public final List<Integer> released = new CopyOnWriteArrayList<Integer>();
	/** The recommended apps, in the order they are listed. */
	public final List<App> apps = new CopyOnWriteArrayList<App>();
	/** The taps on each recommended app (51), by name. */
	public final Map<String, Integer> clicks = new ConcurrentHashMap<String, Integer>();

	private static final Map<UmServer, More> byServer = new ConcurrentHashMap<UmServer, More>();

	/** The More part of a server. */
	public static More of(UmServer server) {
		return byServer.get(server);
	}

	/** A UM user with a bound number; returns its umid. */
	public static int user(UmServer server, String phone) {
		UmServer.Account a = server.accountForPhone(phone);
		server.bind(a, phone);
		return a.umid;
	}

	static void register(UmServer server) {
		More more = new More();
		byServer.put(server, more);
		more.install(server);
	}

	void install(UmServer server) {
		// Update check: [umid][clientType][verLen][ver]; the answer carries the newer version
		// (1 suggested, 2 forced) or 0 when the client has the newest one.
		server.tcpHandlers.put(30, (s, in, from) -> {
			int umid = in.i32();
			in.u8();
			String have = in.str8();
			UmServer.Out out = new UmServer.Out(30).i32(umid);
			if (version.isEmpty() || version.equals(have)) {
				out.u8(0);
			} else {
				out.u8(forced ? 2 : 1).str8(version).str8(changeLog).str8(url);
			}
			s.send(out.array());
		});
		// Command: [umid][kind 0 password, 1 name][len][text].
		server.tcpHandlers.put(31, (s, in, from) -> {
			int umid = in.i32();
			int kind = in.u8();
			String text = in.str8();
			(kind == 0 ? passwords : names).put(umid, text);
			s.send(new UmServer.Out(31).i32(umid).u8(0).array());
		});
		// Id request (logout, rebind, new SIM): [umid]. The number is set free.
		UmServer.Handler release = (s, in, from) -> {
			int umid = in.i32();
			UmServer.Account a = server.account(umid);
			if (a.bound) {
				server.byPhone.remove(a.phone, umid);
				a.bound = false;
			}
			released.add(umid);
		};
		server.udpHandlers.put(35, release);
		server.tcpHandlers.put(35, release);
		// Recommended apps: [umid][1]. Answer [umid][ver][result][count][len], then per app
		// [len]["name;description;url"][len][icon].
		server.tcpHandlers.put(50, (s, in, from) -> {
			int umid = in.i32();
			in.u8();
			ByteArrayOutputStream items = new ByteArrayOutputStream();
			for (App app : apps) {
				byte[] text = (app.name + ";" + app.description + ";" + app.url).getBytes(StandardCharsets.UTF_8);
				items.writeBytes(le(text.length));
				items.writeBytes(text);
				items.writeBytes(le(app.icon.length));
				items.writeBytes(app.icon);
			}
			s.send(new UmServer.Out(50).i32(umid).u8(1).u8(0).u8(apps.size()).i32(items.size()).bytes(items.toByteArray()).array());
		});
		// A tap on a recommended app: [umid][len][name].
		server.tcpHandlers.put(51, (s, in, from) -> {
			in.i32();
			clicks.merge(in.str8(), 1, Integer::sum);
		});
	}

	private static byte[] le(int v) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
	}
}
