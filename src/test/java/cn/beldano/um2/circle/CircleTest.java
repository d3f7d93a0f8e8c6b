/*
 * Drives the circle screens on Robolectric against an in-process UmServer, with a second account
 * played by a raw TCP client. Each test signs this phone in through the launcher and lets the
 * client build circles or send packets. It then taps views and checks what the screens show, what
 * packets reach the client and what the server stores, as read through the Circles helpers. The
 * helpers poll with Host.run until a condition holds or five seconds pass, because replies arrive
 * on other threads. signIn and stopServer give each test a fresh server, config and client.
 */
package cn.beldano.um2.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.host.CallLogProvider;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.host.MediaPlayback;
import cn.beldano.um2.ui.ActivateMainActivity;
import cn.beldano.um2.ui.MainActivity;
import cn.beldano.um2.ui.circle.Circle_AdminMember;
import cn.beldano.um2.ui.circle.Circle_Chat;
import cn.beldano.um2.ui.circle.Circle_Main;
import cn.beldano.um2.ui.circle.Circle_Name;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import umserver.Circles;
import umserver.UmServer;

/** The circle jobs from the circle tab, against the UM stand-in; a second umid is a bare client. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
	/**
	 * ME is the umid the config in signIn gives this phone; OTHER is the umid the raw client logs
	 * in as. Packets and the server's member strings name users by these numbers.
	 */
	static final int ME = 10500, OTHER = 20001;
	UmServer server;
	Other other;
	MainActivity main;

	/** Another UM user: a bare TCP client that logs in and keeps what the stand-in sends it. */
	static final class Other extends Thread {
		final Socket socket;
		/**
		 * Filled by run on the reader thread and drained by next; a packet that next takes and
		 * skips because its type differs is gone, so a later next call can't find it.
		 */
		final BlockingQueue<ByteBuffer> received = new LinkedBlockingQueue<ByteBuffer>();

		/**
		 * start comes before the first send so the reader already drains replies. Login is two
		 * exchanges, each waiting for a reply of its own type: first packet 8 with the umid and
		 * three zero bytes, then packet 26 with the umid, a zero int and the phone as a
		 * length-prefixed string. A missing reply fails construction after five seconds.
		 */
		Other(int port, int umid, String phone) throws Exception {
			socket = new Socket("127.0.0.1", port);
			setDaemon(true);
			start();
			send(packet(8).putInt(umid).put((byte) 0).put((byte) 0).put((byte) 0));
			next(8);
			send(str8(packet(26).putInt(umid).putInt(0), phone));
			next(26);
		}

		/**
		 * The type byte sits at offset 0 and fields follow little-endian; 4096 bytes is the room
		 * for one outgoing packet, and send writes only up to the current position.
		 */
		static ByteBuffer packet(int type) {
			return ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN).put((byte) type);
		}

		/**
		 * One length byte, then the UTF-8 bytes: "13900000001" goes out as 11 followed by its 11
		 * digits, and a two-character Chinese name as 6 followed by six bytes.
		 */
		static ByteBuffer str8(ByteBuffer b, String s) {
			byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
			return b.put((byte) bytes.length).put(bytes);
		}

		void send(ByteBuffer b) throws Exception {
			OutputStream out = socket.getOutputStream();
			out.write(b.array(), 0, b.position());
			out.flush();
		}

		/** The next packet of a type the stand-in sent this user, positioned after the type byte. */
		ByteBuffer next(int type) throws Exception {
			// The five-second deadline covers the whole search, not each poll; once it passes,
			// poll gets a zero or negative wait and returns null at once, ending the loop.
			long end = System.currentTimeMillis() + 5000;
			ByteBuffer b;
			while ((b = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
				if ((b.get(0) & 0xff) == type) {
					b.position(1);
					return b;
				}
			}
			throw new AssertionError("no packet " + type);
		}

		/**
		 * Each incoming frame is a two-byte little-endian length, then that many bytes with the
		 * type first: bytes 0x05 0x00 announce a five-byte packet. The length is not kept in the
		 * queued buffer. Closing the socket in stopServer makes the read throw, which ends the
		 * thread quietly.
		 */
		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					int len = in.readUnsignedByte() | in.readUnsignedByte() << 8;
					byte[] p = new byte[len];
					in.readFully(p);
					received.add(ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN));
				}
			} catch (Exception e) {
			}
		}

		/** Creates a circle (91) for a umid and returns its id. */
		int create(int owner, String name, int type) throws Exception {
			byte[] n = name.getBytes(StandardCharsets.UTF_8);
			// After the owner and a zero byte comes the length of what follows: the name length
			// byte, the name, the type byte and a trailing zero byte, hence n.length + 3. "家" is
			// three UTF-8 bytes, so the length is 6.
			send(str8(packet(91).putInt(owner).put((byte) 0).putInt(n.length + 3), name).put((byte) type).put((byte) 0));
			ByteBuffer r = next(91);
			// The reply skips an int and a byte, needs a zero result byte, then carries the new
			// circle id.
			r.getInt();
			r.get();
			assertEquals(0, r.get());
			return r.getInt();
		}

		/** Adds one member (92 type 0) as a member of the circle. */
		void add(int by, int circleId, int umid, String card) throws Exception {
			byte[] c = card.getBytes(StandardCharsets.UTF_8);
			// Sends one record: the count int is 1. The record length 10 + c.length counts a zero
			// byte, the umid, another zero byte and the card length int (1 + 4 + 1 + 4) before the
			// card bytes. A umid of 0 adds someone known only by phone.
			send(packet(92).putInt(by).put((byte) 0).putInt(circleId).putInt(1).putInt(10 + c.length)
					.put((byte) 0).putInt(umid).put((byte) 0).putInt(c.length).put(c));
			ByteBuffer r = next(92);
			// Absolute offset 10 is the result byte, after the type byte and the nine bytes of an
			// int, a byte and an int.
			r.position(10);
			assertEquals(0, r.get());
		}
	}

	@Before
	public void signIn() throws Exception {
		server = Host.startServer();
		CallLogProvider.register();
		MediaPlayback.allow();
		Host.allowTabs();
		// The config marks the app activated with the guide page off and stores umid ME, the phone
		// and the name; loadConfig reads it back into MyApp. The default circle names checked
		// later, 张三的朋友 and 张三的讨论组, start with the name stored here.
		RuntimeEnvironment.getApplication().getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit()
				.putBoolean("isShowGuidePage", false).putBoolean("isActivated", true).putInt("UMid", ME)
				.putString("phoneNum", "13800000005").putString("name", "张三").commit();
		MyApp.instance.loadConfig(MyApp.instance);
		// The protocol handlers are one set for the whole JVM: a new phone has no screen of an
		// earlier test listening on the circle packets.
		MyApp app = MyApp.instance;
		for (java.util.HashMap listeners : new java.util.HashMap[] { app.saveCircle.listeners, app.repairCircleMember.listeners,
				app.circleList.listeners, app.circleMember.listeners, app.circleQuery.listeners, app.circleQuit.listeners,
				app.circleApply.listeners, app.circleMessage.listeners, app.circleRename.listeners, app.circleCancel.listeners,
				app.shake.listeners, app.circleAllKinds.listeners }) {
			listeners.clear();
		}
		// The client logs in with the server's actual port, only after the server is up and the
		// app's listeners are cleared.
		other = new Other(server.getPort(), OTHER, "13900000001");
	}

	@After
	public void stopServer() throws Exception {
		// Closing the client's socket first ends its reader thread; the app's connection goes
		// before the server stops.
		other.socket.close();
		Host.closeConnection();
		server.stop();
	}

	/** A circle of the other user's, with this user and a number that is no UM user in it. */
	int ballCircle() throws Exception {
		int id = other.create(OTHER, "球友", 3);
		other.add(OTHER, id, ME, "张三:0::::13800000005");
		// umid 0 adds a member known only by phone, whom the member screen offers an SMS
		// invitation.
		other.add(OTHER, id, 0, "王五:0::::13700000007");
		return id;
	}

	/** The texts of a list's rows as the adapter draws them, one row a line. */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// getView with a null convert view inflates a fresh row from the adapter's current data,
		// so this works without a layout pass; the count includes any header row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			collect(row, sb);
			sb.append('\n');
		}
		return sb.toString();
	}

	static void collect(android.view.View v, StringBuilder sb) {
		// Walks the views depth-first, appending each TextView's text and a space; buttons and
		// edit fields are TextViews too, so their text counts.
		if (v instanceof android.widget.TextView) {
			sb.append(((android.widget.TextView) v).getText()).append(' ');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The position of a circle's row in the circle list. */
	static int row(Circle_Main tab, String name) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		// Polls because the circle list fills in after server replies; if the name never shows,
		// the search below runs once more and fails.
		while (!rows((ListView) tab.findViewById(R.id.circle_list)).contains(name) && System.currentTimeMillis() < end) {
			Host.run(50);
		}
		String[] lines = rows((ListView) tab.findViewById(R.id.circle_list)).split("\n");
		// Starts at 1 because position 0 is the header holding the shortcuts, so the result is an
		// adapter position, which ListView clicks expect.
		for (int i = 1; i < lines.length; i++) {
			if (lines[i].contains(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " not in " + java.util.Arrays.toString(lines));
	}

	/** Taps the view with the given id in the row of a circle. */
	void tapInRow(Circle_Main tab, String name, int viewId) throws Exception {
		int position = row(tab, name);
		ListView list = (ListView) tab.findViewById(R.id.circle_list);
		// A fresh row view carries the adapter's click listeners, so clicking its child runs the
		// same code as tapping the shown row.
		list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
	}

	/** Taps one of the four shortcuts above the circle list: shake, may know, nearby, search. */
	static void shortcut(Circle_Main tab, int position) {
		ListView list = (ListView) tab.findViewById(R.id.circle_list);
		// Position 0 of the circle list is its header; the horizontal list inside it holds the
		// shortcuts, clicked here by position.
		android.view.View header = list.getAdapter().getView(0, null, list);
		((android.widget.AdapterView) header.findViewById(R.id.horizontalListView1)).performItemClick(null, position, position);
	}

	/** Signs in from the launcher and opens the circle tab. */
	Circle_Main circleTab() throws Exception {
		// The launcher starts the activation screen and that starts MainActivity, each waited for
		// by Host.next with its own timeout.
		Activity launcher = Robolectric.buildActivity(ActivateMainActivity.class).setup().get();
		Activity activate = Host.next(launcher, 5000);
		main = (MainActivity) Host.next(activate, 10000);
		Host.signedIn(ME);
		// The dial_main click brings up the tab the local activity manager keeps under the id
		// Circle; the second of running lets its list load.
		main.findViewById(R.id.dial_main).performClick();
		Host.run(1000);
		return (Circle_Main) main.getLocalActivityManager().getActivity("Circle");
	}

	/** The screen an activity (or, for a tab, its tab host) starts next, created and shown. */
	Activity next(Activity from) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			for (Activity a : new Activity[] { from, main }) {
				// Both screens are checked on each pass, 20 ms apart; getNextStartedActivity
				// consumes the intent, so each started screen is built once.
				Intent intent = a == null ? null : shadowOf(a).getNextStartedActivity();
				if (intent != null) {
					Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
					// setup runs the lifecycle through resume and makes the screen visible, as a
					// real start would.
					return Robolectric.buildActivity(type, intent).setup().get();
				}
			}
			Host.run(20);
		}
		throw new AssertionError("nothing started from " + from);
	}

	/** Waits for a toast with the given text. */
	void toast(String text) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		// Only the latest toast is compared, so a toast shown after the awaited one hides it.
		while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			Host.run(50);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theListShowsTheCirclesTheServerKeeps() throws Exception {
		// The circle exists before sign-in, so it reaches the screen in the list the app loads
		// when the tab opens.
		ballCircle();
		Circle_Main tab = circleTab();
		String text = Host.screenText(tab);
		assertTrue(text, text.contains("球友"));
	}

	@Test
	public void createsACircleOfAChosenTypeAndRefusesATakenNameOrASilentServer() throws Exception {
		Circle_Main tab = circleTab();
		tab.findViewById(R.id.titlebar_right_button).performClick();
		// The type menu: another dialog of the tab may have come up after it.
		ListView types = null;
		// The loop keeps the last shown dialog that has a menu list; if none has one, types stays
		// null and the click below fails.
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.findViewById(R.id.menu_list) != null) {
				types = (ListView) shown.findViewById(R.id.menu_list);
			}
		}
		// Item 2 of the type menu leads to a name screen prefilled with the configured user name
		// plus the type, here 张三的朋友.
		shadowOf(types).performItemClick(2);
		Circle_Name name = (Circle_Name) next(tab);
		assertEquals("张三的朋友", ((EditText) name.findViewById(R.id.name)).getText().toString());
		name.findViewById(R.id.titlebar_right_button).performClick();
		toast("圈子创建成功，请添加成员");
		Activity members = next(name);
		assertTrue(members instanceof Circle_AdminMember);
		// The member screen gets the new circle's id as an extra; the server must hold that id
		// under the prefilled name.
		int id = members.getIntent().getIntExtra("circleId", 0);
		assertEquals("张三的朋友", Circles.name(server, id));

		// A discussion group, as the enterprise tab's "创建讨论组" starts it: 91 type 1 with the user's org.
		MyApp.instance.enterpriseInfo = new cn.beldano.um2.data.enterprise.EnterpriseInfoBean();
		MyApp.instance.enterpriseInfo.setOrgId(7);
		Circle_Name group = (Circle_Name) Robolectric.buildActivity(Circle_Name.class, new Intent(tab, Circle_Name.class)
				.putExtra("mode", false).putExtra("isnew", true)).setup().get();
		group.findViewById(R.id.titlebar_right_button).performClick();
		toast("讨论组创建成功，请添加成员");
		Intent select = shadowOf(group).getNextStartedActivity();
		assertEquals(cn.beldano.um2.ui.enterprise.EnterpriseMultiSelect.class.getName(), select.getComponent().getClassName());
		assertEquals("张三的讨论组", Circles.name(server, select.getIntExtra("id", 0)));

		// Type 朋友 at index 3 gives the same default name as the first circle, which the server now
		// refuses.
		Circle_Name again = (Circle_Name) Robolectric.buildActivity(Circle_Name.class, new Intent(tab, Circle_Name.class)
				.putExtra("isnew", true).putExtra("type", "朋友").putExtra("index", 3)).setup().get();
		again.findViewById(R.id.titlebar_right_button).performClick();
		toast("圈子名称已存在");

		// Circles.silence stops the server's replies to type 91, so the next create waits out the
		// app's own timeout. Host.run lets the request go out; idleFor then moves the main
		// looper's clock eleven seconds ahead, firing that timeout without real waiting.
		Circles.silence(server, 91);
		again.findViewById(R.id.titlebar_right_button).performClick();
		Host.run(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("创建圈子超时,请重试!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMembersOfACircleAreListedAndTheOwnerAddsOne() throws Exception {
		ballCircle();
		int mine = other.create(ME, "家", 1);
		Circle_Main tab = circleTab();
		shadowOf((ListView) tab.findViewById(R.id.circle_list)).performItemClick(row(tab, "球友"));
		Activity members = next(tab);
		Host.run(800);
		String text = rows((ListView) members.findViewById(R.id.list));
		// The owner OTHER is listed by phone number, the others by card name.
		assertTrue(text, text.contains("张三") && text.contains("王五") && text.contains("13900000001"));
		ListView memberList = (ListView) members.findViewById(R.id.list);
		// Row index of the first line naming 王五; this member list has no header, so line and
		// position match.
		int wang = java.util.Arrays.asList(text.split("\n")).indexOf(
				java.util.Arrays.stream(text.split("\n")).filter(l -> l.contains("王五")).findFirst().get());
		// 王五 joined with umid 0; inviting that row starts an SMS to the card's phone, with a body
		// naming the inviter and the circle.
		memberList.getAdapter().getView(wang, null, memberList).findViewById(R.id.invate).performClick();
		Intent sms = shadowOf(members).getNextStartedActivity();
		assertEquals("smsto:13700000007", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith("张三邀请您加入[球友]圈子"));
		int li = java.util.Arrays.asList(text.split("\n")).indexOf(
				java.util.Arrays.stream(text.split("\n")).filter(l -> l.contains("13900000001")).findFirst().get());
		shadowOf(memberList).performItemClick(li);
		Activity card = next(members);
		assertTrue(Host.screenText(card), Host.screenText(card).contains("13900000001"));
		// The card screen's call button starts CallActivity with the member's umid.
		card.findViewById(R.id.call_btn).performClick();
		Intent call = shadowOf(card).getNextStartedActivity();
		assertEquals(cn.beldano.um2.ui.CallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(OTHER, call.getIntExtra("umid", 0));

		shadowOf((ListView) tab.findViewById(R.id.circle_list)).performItemClick(row(tab, "家"));
		Activity family = next(tab);
		Host.run(500);
		// In a circle ME owns, the left button opens a dialog for a name and a phone. The new
		// number is no UM user, so the server stores it under umid 0. Entry 1 is the added member,
		// after the single entry a new circle starts with.
		family.findViewById(R.id.invate_left).performClick();
		android.app.Dialog footer = ShadowDialog.getLatestDialog();
		((EditText) footer.findViewById(R.id.footer_name)).setText("赵六");
		((EditText) footer.findViewById(R.id.footer_phone)).setText("13600000006");
		footer.findViewById(R.id.footer_ok).performClick();
		Host.run(1500);
		assertTrue(Circles.members(server, mine).toString(), Circles.members(server, mine).get(1).startsWith("0=赵六:"));
		assertTrue(rows((ListView) family.findViewById(R.id.list)).contains("赵六"));
	}

	@Test
	public void circleChatGoesBothWaysWithEmoticons() throws Exception {
		int id = ballCircle();
		Circle_Main tab = circleTab();
		// The more button of a row opens the circle's chat, while a tap on the row itself opens
		// its members.
		tapInRow(tab, "球友", R.id.more);
		Circle_Chat chat = (Circle_Chat) next(tab);
		boolean f = chat.findViewById(R.id.message_text).requestFocus();
		EditText input = (EditText) chat.findViewById(R.id.message_text);
		input.setText("今晚打球");
		// The cursor goes after the four typed characters, so the emoticon inserted by the grid
		// click lands after them and the text only grows.
		input.setSelection(4);
		chat.findViewById(R.id.message_face).performClick();
		shadowOf((android.widget.GridView) chat.findViewById(R.id.chat_expression)).performItemClick(0);
		String typed = ((EditText) chat.findViewById(R.id.message_text)).getText().toString();
		assertTrue(typed, typed.startsWith("今晚打球") && typed.length() > 4);
		chat.findViewById(R.id.circle_chat_send).performClick();
		// The sent text reaches the other member as 0x61 with the sender's umid, then the circle
		// id; the server also keeps it as umid:text.
		java.nio.ByteBuffer relayed = other.next(0x61);
		assertEquals(ME, relayed.getInt());
		assertEquals(id, relayed.getInt());
		assertEquals(Circles.messages(server, id).toString(), ME + ":" + typed, Circles.messages(server, id).get(0));

		byte[] body = "几点?".getBytes(StandardCharsets.UTF_8);
		// The reply mirrors that layout: sender, circle id, a zero byte, the int 1, then the body
		// with an int length.
		other.send(Other.packet(0x61).putInt(OTHER).putInt(id).put((byte) 0).putInt(1).putInt(body.length).put(body));
		long end = System.currentTimeMillis() + 5000;
		ListView log = (ListView) chat.findViewById(R.id.loglist);
		while (!rows(log).contains("几点?") && System.currentTimeMillis() < end) {
			Host.run(100);
		}
		assertTrue(rows(log), rows(log).contains("几点?") && rows(log).contains("今晚打球"));
		// An incoming row has a chat_name view, an outgoing one a chat_status view; 1970 in any
		// row would mean a message time of zero milliseconds.
		assertTrue(rows(log), rowOf(log, "几点?").findViewById(R.id.chat_name) != null
				&& rowOf(log, "今晚打球").findViewById(R.id.chat_status) != null && !rows(log).contains("1970"));

		// Long-clicking the own message, picking menu item 1 and confirming removes just that row.
		log.getOnItemLongClickListener().onItemLongClick(log, null, position(log, "今晚打球"), 0);
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(rows(log), Host.until(() -> !rows(log).contains("今晚打球"), 5000) && rows(log).contains("几点?"));
	}

	/** The position of the first row of a list that shows the text. */
	static int position(ListView list, String text) {
		// Unlike row, this starts at 0, for lists without a header.
		String[] lines = rows(list).split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].contains(text)) {
				return i;
			}
		}
		throw new AssertionError(text + " not in " + java.util.Arrays.toString(lines));
	}

	static android.view.View rowOf(ListView list, String text) {
		return list.getAdapter().getView(position(list, text), null, list);
	}

	@Test
	public void leavingTellsTheOthersAndDissolvingTellsTheMembers() throws Exception {
		int ball = ballCircle();
		int mine = other.create(ME, "家", 1);
		// The raw client sends this with ME as the acting user, so OTHER joins the circle ME owns
		// and later hears it dissolved.
		other.add(ME, mine, OTHER, "李四:0::::13900000001");
		Circle_Main tab = circleTab();
		tapInRow(tab, "球友", R.id.icon);
		Activity board = next(tab);
		// For a member the board button asks to leave. The other member then gets 0x60 with ME,
		// the byte 1 and the circle id, and the server drops ME's entry, which starts with ME=.
		board.findViewById(R.id.board).performClick();
		android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("退出"));
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(300);
		java.nio.ByteBuffer told = other.next(0x60);
		assertEquals(ME, told.getInt());
		assertEquals(1, told.get());
		assertEquals(ball, told.getInt());
		assertTrue(Circles.members(server, ball).toString(), Circles.members(server, ball).toString().indexOf(ME + "=") < 0);

		tapInRow(tab, "家", R.id.icon);
		board = next(tab);
		// For the owner the same button asks to dissolve; members get 0x70 and the server no
		// longer knows the circle's name.
		board.findViewById(R.id.board).performClick();
		confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("解散"));
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(300);
		told = other.next(0x70);
		assertEquals(ME, told.getInt());
		assertEquals(1, told.get());
		assertEquals(mine, told.getInt());
		assertEquals(null, Circles.name(server, mine));
	}

	@Test
	public void theBoardOfACircleDissolvedWhileAMemberWasAwayCloses() throws Exception {
		int ball = ballCircle();
		Circle_Main tab = circleTab();
		tapInRow(tab, "球友", R.id.icon);
		Activity board = next(tab);
		// kv3 opens the member screen; the reflective performPause reproduces what the tab host
		// does to the board first.
		board.findViewById(R.id.kv3).performClick();
		// The host pauses the board before the member screen starts.
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(board, "performPause");
		Activity members = next(board);
		// A dissolve sent by the owner: 0x70 with OTHER, a zero byte, the circle id and the name.
		// The client gets a 0x70 of its own, which next waits for, and the app posts a
		// notification with the ticker 圈子解散通知.
		other.send(Other.str8(Other.packet(0x70).putInt(OTHER).put((byte) 0).putInt(ball), "球友"));
		other.next(0x70);
		android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Host.until(() -> shadowOf(nm).getAllNotifications().stream()
				.anyMatch(n -> "圈子解散通知".equals(String.valueOf(n.tickerText))), 5000));
		// Back from the member screen: the board comes to the front again.
		members.finish();
		// performResume is called by reflection with the parameters the platform method takes;
		// resuming a board whose circle is gone must finish it.
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(board, "performResume",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "back"));
		assertTrue(board.isFinishing());
	}

	@Test
	public void peopleAndCirclesAreFoundAndTheOwnerLetsAnApplicantIn() throws Exception {
		int id = other.create(OTHER, "登山队", 4);
		Circle_Main tab = circleTab();
		// Shortcut 3 is search; a umid as the key lists the matching person with their phone.
		shortcut(tab, 3);
		Activity search = next(tab);
		((EditText) search.findViewById(R.id.circle_key)).setText(String.valueOf(OTHER));
		search.findViewById(R.id.circle_search).performClick();
		ListView people = (ListView) next(search).findViewById(R.id.list);
		long wait = System.currentTimeMillis() + 5000;
		while (people.getAdapter().getCount() == 0 && System.currentTimeMillis() < wait) {
			Host.run(50);
		}
		assertTrue(rows(people), rows(people).contains("13900000001"));

		((android.widget.RadioButton) search.findViewById(R.id.fragment_2)).setChecked(true);
		((EditText) search.findViewById(R.id.circle_key)).setText("登山");
		// With the second radio button checked, the search goes to circles, and the key matches
		// 登山队 by part of its name.
		search.findViewById(R.id.circle_search).performClick();
		Activity result = next(search);
		ListView found = (ListView) result.findViewById(R.id.list);
		long end = System.currentTimeMillis() + 5000;
		while (found.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
			Host.run(50);
		}
		assertTrue(rows(found), rows(found).contains("登山队"));
		shadowOf(found).performItemClick(0);
		Activity apply = next(result);
		((EditText) apply.findViewById(R.id.circle_msg)).setText("我是张三");
		apply.findViewById(R.id.apply).performClick();
		toast("申请已发送");
		// The owner gets 0x62 with a skipped int, the byte 1, the circle id and the applicant.
		// Replying with byte 2, the same ids and a zero byte lets ME in as the second member.
		java.nio.ByteBuffer asked = other.next(0x62);
		asked.getInt();
		assertEquals(1, asked.get());
		assertEquals(id, asked.getInt());
		assertEquals(ME, asked.getInt());

		other.send(Other.packet(0x62).putInt(OTHER).put((byte) 2).putInt(id).putInt(ME).put((byte) 0));
		other.next(0x62);
		assertTrue(Circles.members(server, id).toString(), Circles.members(server, id).get(1).startsWith(ME + "="));
	}

	@Test
	public void aPersonWithALongNameIsFoundBySearch() throws Exception {
		// 44 characters, 132 bytes: more than a signed length byte holds. The stand-in names a user by their circle card.
		String name = "中国科学院北京分院计算技术研究所网络与信息安全实验室移动通信项目组第二小组高级工程师李四";
		int mine = other.create(ME, "家", 1);
		other.add(ME, mine, OTHER, name + ":0::::13900000001");
		Circle_Main tab = circleTab();
		shortcut(tab, 3);
		Activity search = next(tab);
		((EditText) search.findViewById(R.id.circle_key)).setText(String.valueOf(OTHER));
		search.findViewById(R.id.circle_search).performClick();
		ListView people = (ListView) next(search).findViewById(R.id.list);
		assertTrue(rows(people), Host.until(() -> people.getAdapter().getCount() > 0, 5000));
		assertTrue(rows(people), rows(people).contains(name));
	}

	@Test
	public void theOwnerAnswersAJoinRequestFromTheRequestList() throws Exception {
		int mine = other.create(ME, "家", 1);
		Circle_Main tab = circleTab();
		// A join request from OTHER: 0x62 with byte 0, the circle id and a message. The client
		// gets a 0x62 back, and the app keeps the request for Message_Request, whose type 1 list
		// shows it.
		other.send(Other.str8(Other.packet(0x62).putInt(OTHER).put((byte) 0).putInt(mine), "我是李四"));
		other.next(0x62);
		Host.run(1000);
		Activity requests = Robolectric.buildActivity(cn.beldano.um2.ui.message.Message_Request.class,
				new Intent().putExtra("type", 1)).setup().get();
		ListView list = (ListView) requests.findViewById(R.id.list);
		long end = System.currentTimeMillis() + 5000;
		while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
			Host.run(50);
		}
		String text = rows(list);
		assertTrue(text, text.contains("我是李四"));
		// Yes on the first row answers 0x62 with byte 2, the circle id, the applicant and a zero
		// byte, and the server adds OTHER.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_yes).performClick();
		java.nio.ByteBuffer answer = other.next(0x62);
		answer.getInt();
		assertEquals(2, answer.get());
		assertEquals(mine, answer.getInt());
		assertEquals(OTHER, answer.getInt());
		assertEquals(0, answer.get());
		assertTrue(Circles.members(server, mine).toString().contains(OTHER + "="));
	}

	@Test
	public void aMessageOfACircleJoinedSinceTheListWasLoadedIsKeptForItsChat() throws Exception {
		// The tab opens before the circle exists, so its first list lacks 球友. The message must
		// still land in CircleMessageDb, which is opened and closed on each poll.
		Circle_Main tab = circleTab();
		int id = ballCircle();
		byte[] body = "几点?".getBytes(StandardCharsets.UTF_8);
		other.send(Other.packet(0x61).putInt(OTHER).putInt(id).put((byte) 0).putInt(1).putInt(body.length).put(body));
		cn.beldano.um2.data.file.CircleMessageDb stored = new cn.beldano.um2.data.file.CircleMessageDb(MyApp.instance);
		assertTrue(Host.until(() -> {
			stored.open();
			int count = stored.getMessagesByCircle(id).size();
			stored.close();
			return count > 0;
		}, 5000));
		// Switching away and back brings the new circle into the list before its chat is opened.
		main.switchTab(1);
		main.switchTab(3);
		tapInRow(tab, "球友", R.id.more);
		ListView log = (ListView) next(tab).findViewById(R.id.loglist);
		assertTrue(rows(log), Host.until(() -> rows(log).contains("几点?"), 5000));
	}

	@Test
	public void peopleYouMayKnowAndPeopleNearbyComeFromTheServer() throws Exception {
		ballCircle();
		// Packet 84 gives the server OTHER's latitude, longitude and a third double; the simulated
		// network fix below is about 95 m from that point.
		other.send(Other.packet(84).putInt(OTHER).put((byte) 1).putDouble(39.9050).putDouble(116.4070).putDouble(10));
		other.next(84);
		android.location.Location here = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.9042);
		here.setLongitude(116.4074);
		here.setTime(System.currentTimeMillis());
		android.location.LocationManager locations = (android.location.LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
		// The location is set before the tab opens, so MyApp picks it up; its latitude 39.9042 is
		// checked at the end.
		shadowOf(locations).simulateLocation(here);
		Circle_Main tab = circleTab();

		// Shortcut 1 opens people you may know and shortcut 2 people nearby. Both waits also allow
		// for a list that has no adapter yet.
		shortcut(tab, 1);
		Activity mayKnow = next(tab);
		ListView list = (ListView) mayKnow.findViewById(R.id.list);
		long end = System.currentTimeMillis() + 5000;
		while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
			Host.run(50);
		}
		assertTrue(rows(list), rows(list).contains("13900000001"));

		shortcut(tab, 2);
		Activity nearby = next(tab);
		list = (ListView) nearby.findViewById(R.id.list);
		end = System.currentTimeMillis() + 5000;
		while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
			Host.run(50);
		}
		assertTrue(rows(list), rows(list).contains("13900000001"));
		assertEquals(39.9042, MyApp.instance.getLatitude(), 0.001);
	}

	@Test
	public void theOwnerRenamesTheCircleWritesItsIntroductionAndMutesIt() throws Exception {
		int mine = other.create(ME, "家", 1);
		Circle_Main tab = circleTab();
		tapInRow(tab, "家", R.id.icon);
		Activity board = next(tab);
		// kv1 renames the circle, kv2 edits its introduction and kv5 mutes it; each change is
		// checked on the server or in prefs.
		board.findViewById(R.id.kv1).performClick();
		Activity rename = next(board);
		((EditText) rename.findViewById(R.id.name)).setText("张家");
		rename.findViewById(R.id.titlebar_right_button).performClick();
		Host.run(800);
		assertEquals("张家", Circles.name(server, mine));

		board.findViewById(R.id.kv2).performClick();
		Activity intro = next(board);
		((EditText) intro.findViewById(R.id.circle_introduce_content)).setText("一家人");
		intro.findViewById(R.id.titlebar_right_button).performClick();
		Host.run(800);
		assertEquals("一家人", Circles.intro(server, mine));

		board.findViewById(R.id.kv5).performClick();
		// Mute is kept in the circlesound prefs under the circle id as a string key, and reads 1
		// after one tap.
		assertEquals(1, board.getSharedPreferences("circlesound", Context.MODE_PRIVATE).getInt(String.valueOf(mine), 0));
	}

	@Test
	public void aMemberRecommendsANumberAndTheOwnerTakesIt() throws Exception {
		int id = ballCircle();
		Circle_Main tab = circleTab();
		shadowOf((ListView) tab.findViewById(R.id.circle_list)).performItemClick(row(tab, "球友"));
		Activity members = next(tab);
		Host.run(500);
		// ME is an ordinary member here, so adding a number sends a recommendation to the owner:
		// 0x62 with byte 4, the circle id and a length-byte string holding :孙七:13500000005.
		members.findViewById(R.id.invate_left).performClick();
		android.app.Dialog footer = ShadowDialog.getLatestDialog();
		((EditText) footer.findViewById(R.id.footer_name)).setText("孙七");
		((EditText) footer.findViewById(R.id.footer_phone)).setText("13500000005");
		footer.findViewById(R.id.footer_ok).performClick();
		toast("推荐已发送，请等待审核");
		java.nio.ByteBuffer told = other.next(0x62);
		assertEquals(ME, told.getInt());
		assertEquals(4, told.get());
		assertEquals(id, told.getInt());
		byte[] text = new byte[told.get()];
		told.get(text);
		String recommended = new String(text, StandardCharsets.UTF_8);
		assertTrue(recommended, recommended.contains(":孙七:13500000005"));

		// The owner accepts with byte 6 and sends back the recommended string, and the server adds
		// 孙七.
		other.send(Other.str8(Other.packet(0x62).putInt(OTHER).put((byte) 6).putInt(id).putInt(ME).put((byte) 0), recommended));
		other.next(0x62);
		Host.run(500);
		assertTrue(Circles.members(server, id).toString(), Circles.members(server, id).toString().contains("孙七"));
	}

	@Test
	public void shakingFindsWhoShookNearbyAndSendsThemACard() throws Exception {
		// Here packet 84 carries byte 0 where the nearby test used 1, then OTHER's position;
		// tapping shake_img_up then finds OTHER, shown by phone.
		other.send(Other.packet(84).putInt(OTHER).put((byte) 0).putDouble(39.9050).putDouble(116.4070).putDouble(10));
		other.next(84);
		Circle_Main tab = circleTab();
		shortcut(tab, 0);
		Activity shake = next(tab);
		shake.findViewById(R.id.shake_img_up).performClick();
		long end = System.currentTimeMillis() + 5000;
		android.widget.TextView name = (android.widget.TextView) shake.findViewById(R.id.name);
		while (!"13900000001".equals(name.getText().toString()) && System.currentTimeMillis() < end) {
			Host.run(50);
		}
		assertEquals("13900000001", name.getText().toString());

		// Sending the card reaches OTHER as packet 83, starting with ME.
		shake.findViewById(R.id.shake_send).performClick();
		java.nio.ByteBuffer card = other.next(83);
		assertEquals(ME, card.getInt());
	}

	@Test
	public void theOwnerEditsAMemberSavingItToThePhoneAndRemovesIt() throws Exception {
		cn.beldano.um2.host.ContactsProvider.register();
		int mine = other.create(ME, "家", 1);
		other.add(ME, mine, 0, "王五:0::::13700000007");
		Circle_Main tab = circleTab();
		tapInRow(tab, "家", R.id.icon);
		Activity board = next(tab);
		board.findViewById(R.id.kv3).performClick();
		// The host pauses the board before the member screen starts, so only that screen takes the member replies.
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(board, "performPause");
		Activity manage = next(board);
		ListView list = (ListView) manage.findViewById(R.id.list);
		assertTrue(Host.until(() -> list.getAdapter() != null && rows(list).contains("王五"), 5000));
		String[] lines = rows(list).split("\n");
		int wang = 0;
		// Scans for 王五's row; this member list has no header, so the line index is the position.
		while (!lines[wang].contains("王五")) {
			wang++;
		}
		list.getOnItemLongClickListener().onItemLongClick(list, null, wang, wang);
		// Menu item 0 edits: the dialog comes prefilled with the member's phone, and checking
		// footer_check also saves the contact to the phone.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		android.app.Dialog footer = ShadowDialog.getLatestDialog();
		assertEquals("13700000007", ((EditText) footer.findViewById(R.id.footer_phone)).getText().toString());
		((EditText) footer.findViewById(R.id.footer_name)).setText("王老五");
		((android.widget.CheckBox) footer.findViewById(R.id.footer_check)).setChecked(true);
		footer.findViewById(R.id.footer_ok).performClick();
		toast("保存成功");
		assertTrue(cn.beldano.um2.toolKits.ContactUtils.getContactId(manage, "13700000007") != null);
		// After saving, the list is rebuilt with both members, the renamed one under its new card
		// name.
		assertTrue("the list holds both members again",
				Host.until(() -> list.getAdapter().getCount() == 2 && rows(list).contains("王老五"), 5000));
		assertTrue(Circles.members(server, mine).toString(), Circles.members(server, mine).get(1).startsWith("0=王老五:"));

		// The renamed row is found again from the first line of the rebuilt list, since the list
		// has exactly two rows.
		wang = rows(list).split("\n")[0].contains("王老五") ? 0 : 1;
		list.getOnItemLongClickListener().onItemLongClick(list, null, wang, wang);
		// Menu item 1 removes: the confirmation names the member, and once it is accepted only one
		// member remains on the server.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Host.run(100);
		android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("王老五"));
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.until(() -> Circles.members(server, mine).size() == 1, 5000));
	}

	@Test
	public void theOwnerAddsAPhoneContact() throws Exception {
		cn.beldano.um2.host.ContactsProvider.register();
		// ContactsProvider.add inserts three phone contacts before the picker opens.
		cn.beldano.um2.host.ContactsProvider.add(RuntimeEnvironment.getApplication(), "李四", "13300000004");
		cn.beldano.um2.host.ContactsProvider.add(RuntimeEnvironment.getApplication(), "周八", "13300000008");
		cn.beldano.um2.host.ContactsProvider.add(RuntimeEnvironment.getApplication(), "王五", "13300000005");
		int mine = other.create(ME, "家", 1);
		Circle_Main tab = circleTab();
		shadowOf((ListView) tab.findViewById(R.id.circle_list)).performItemClick(row(tab, "家"));
		Activity members = next(tab);
		Host.run(500);
		members.findViewById(R.id.invate_right).performClick();
		Activity pick = next(members);
		ListView list = (ListView) pick.findViewById(R.id.list);
		long end = System.currentTimeMillis() + 5000;
		while (list.getAdapter().getCount() < 3 && System.currentTimeMillis() < end) {
			Host.run(50);
		}
		// Every phone contact is offered; the last of them is added.
		String[] shown = rows(list).split("\n");
		assertEquals(3, shown.length);
		assertTrue(shown[2], shown[2].contains("周八"));
		// The item click goes straight to the list's listener with a fresh row view, then the
		// title button confirms the pick.
		list.getOnItemClickListener().onItemClick(list, list.getAdapter().getView(2, null, list), 2, 2);
		pick.findViewById(R.id.titlebar_right_button).performClick();
		Host.run(1000);
		assertTrue(Circles.members(server, mine).toString(), Circles.members(server, mine).toString().contains("周八"));
	}
}
