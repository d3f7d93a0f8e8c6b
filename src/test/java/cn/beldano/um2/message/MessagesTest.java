/*
 * Robolectric tests of the app's messaging against a UmServer started for each test on um.server,
 * with Peer as a second client on a raw TCP socket. Each test signs in through the launcher
 * screens, drives the UI, and pumps with Host.run. It then checks the packets the peer receives,
 * the app's messageDetailTable and messageTable rows, and the text on screen. Packets are
 * little-endian and begin with a type byte; incoming frames carry a two-byte little-endian length.
 * Setup clears the static screen instances and fakes, and teardown closes the peer and the app's
 * connection before stopping the server, so nothing carries into the next test.
 */
package cn.beldano.um2.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.app.NotificationManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.data.DatabaseHelper;
import cn.beldano.um2.data.file.TransferItem;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.host.CallLogProvider;
import cn.beldano.um2.host.ContactsProvider;
import cn.beldano.um2.host.FileServer;
import cn.beldano.um2.host.GeocodeServer;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.host.MediaPlayback;
import cn.beldano.um2.host.SmsProvider;
import cn.beldano.um2.toolKits.SmsUtils;
import cn.beldano.um2.ui.ActivateMainActivity;
import cn.beldano.um2.ui.CreateMessageActivity_New1;
import cn.beldano.um2.ui.MainActivity;
import cn.beldano.um2.ui.MessageActivity_Ver3;
import cn.beldano.um2.ui.MessageDetailActivity;
import cn.beldano.um2.ui.message.IconViewActivity;
import cn.beldano.um2.ui.message.LocationFromGaodeMap;
import cn.beldano.um2.ui.message.Message_Request;
import cn.beldano.um2.ui.message.SendPersonalCard;
import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.VoiceRecorder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import umserver.Messages;
import umserver.UmServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/**
	 * ME is the umid the app logs in with and PEER is the other client's umid; each is bound to
	 * the phone number beside it.
	 */
	static final int ME = 30001, PEER = 30002;
	static final String MY_PHONE = "13800000011", PEER_PHONE = "13800000012";

	@BeforeClass
	public static void fileServerSetting() {
		FileServer.setting();
	}

	/**
	 * Started anew by every test and stopped in stopServer.
	 */
	UmServer server;
	/**
	 * Holds every ShadowMediaPlayer created during the test, so a test can count the sounds the
	 * app started.
	 */
	final List<ShadowMediaPlayer> sounds = new CopyOnWriteArrayList<ShadowMediaPlayer>();
	/**
	 * Closed in stopServer when a test has created one.
	 */
	Peer peer;

	@Before
	public void startServer() throws Exception {
		// This also makes the server Host.run's target for gateway texts.
		server = Host.startServer();
		// Screens left by earlier tests in this process are gone: their "on screen" marks are cleared.
		MessageActivity_Ver3.instance = null;
		MessageDetailActivity.instance = null;
		MainActivity.instance = null;
		VoiceRecorder.instance = null;
		// The sounds started are kept.
		MediaPlayback.allow();
		// The phone has its SD card in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered after MediaPlayback.allow, so each player created from here on is both
		// playable and recorded.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		CallLogProvider.register();
		Host.allowTabs();
	}

	@After
	public void stopServer() throws Exception {
		// Closing the socket makes the peer's reading thread end with an IOException.
		if (peer != null) {
			peer.socket.close();
		}
		// The app's connection and threads end before the server stops, so none of this test's
		// packets reaches the next test's server.
		Host.closeConnection();
		server.stop();
	}

	/** Another UM client, speaking the protocol over TCP as the app does. */
	static final class Peer extends Thread {
		final Socket socket;
		/**
		 * Filled by the reading thread; each entry is one frame without its length, with the type
		 * byte at index 0.
		 */
		final BlockingQueue<ByteBuffer> packets = new LinkedBlockingQueue<ByteBuffer>();

		/** Logs in as umid, bound to the number. */
		Peer(UmServer server, int umid, String phone) throws IOException {
			socket = new Socket("127.0.0.1", server.getPort());
			setDaemon(true);
			start();
			send(packet(8).putInt(umid).put((byte) 0).put((byte) 0x15).put((byte) 0));
			send(packet(26).putInt(umid).putInt(0).put((byte) phone.length()).put(phone.getBytes(StandardCharsets.UTF_8)));
		}

		ByteBuffer packet(int type) {
			// Each packet gets a new 1024-byte buffer; putting more than that throws
			// BufferOverflowException.
			ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
			return b.put((byte) type);
		}

		void send(ByteBuffer b) throws IOException {
			OutputStream out = socket.getOutputStream();
			// Writes exactly the bytes put so far, from 0 to position; no length field is added on
			// the way out.
			out.write(b.array(), 0, b.position());
			out.flush();
		}

		/** A chat message (14) to a umid. */
		void sendText(int from, int to, int seq, String text) throws IOException {
			byte[] body = text.getBytes(StandardCharsets.UTF_8);
			// Layout: type 14, from, to, seq, body length, body, then a content-type byte (0 here,
			// where other tests read 2, 3, 1 or 5) and an extras length of 0.
			send(packet(14).putInt(from).putInt(to).putInt(seq).putInt(body.length).put(body).put((byte) 0).putInt(0));
		}

		/** The next packet of a type, or null. */
		ByteBuffer next(int type, long millis) throws Exception {
			// Packets of other types are taken off the queue and dropped, so a later call cannot
			// see them. Each 20 ms poll is followed by Host.run(0), so the app keeps working while
			// the peer waits. The returned buffer is positioned just past the type byte.
			long end = System.currentTimeMillis() + millis;
			while (System.currentTimeMillis() < end) {
				ByteBuffer b = packets.poll(20, TimeUnit.MILLISECONDS);
				if (b != null && b.get(0) == type) {
					b.position(1);
					return b;
				}
				Host.run(0);
			}
			return null;
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					// The length bytes are read unsigned and little-endian: 0x05 then 0x01 gives 5
					// | 1 << 8 = 261.
					int len = in.readUnsignedByte() | in.readUnsignedByte() << 8;
					byte[] b = new byte[len];
					in.readFully(b);
					packets.add(ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN));
				}
			} catch (IOException e) {
			}
		}
	}

	/** The app with an activated account, started from its launcher up to the main tabs and logged in. */
	MainActivity signIn() throws Exception {
		return signIn(server);
	}

	static MainActivity signIn(UmServer server) throws Exception {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		// The preferences mark the account as activated, with no first-run or guide screens. The
		// stored IMSI is the one the phone reports, so the stored and current values match.
		app.getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit().putInt("UMid", ME).putString("phoneNum", MY_PHONE)
				.putBoolean("isActivated", true).putBoolean("isFirstIn", false).putBoolean("isShowGuidePage", false)
				.putString("IMSI", SmsUtils.getImsi(app)).commit();
		// The app loaded its configuration when it was created, so it has to reread the values
		// just written.
		app.loadConfig(app);
		Activity launcher = Robolectric.buildActivity(ActivateMainActivity.class).setup().get();
		// The launcher starts the next screen on its own, and that screen starts MainActivity;
		// each step waits at most 5 s.
		Activity activate = Host.next(launcher, 5000);
		MainActivity main = (MainActivity) Host.next(activate, 5000);
		assertNotNull("the launcher reaches the main tabs", main);
		// Waits up to 100 runs of 50 ms, until the server holds the session and networkMode is 2,
		// the same condition that is asserted next.
		for (int i = 0; i < 100 && !(server.sessions.containsKey(ME) && app.networkMode == 2); i++) {
			Host.run(50);
		}
		assertTrue("logged in", server.sessions.containsKey(ME) && app.networkMode == 2);
		return main;
	}

	static Cursor query(String sql, String... args) {
		// A new helper on each call; the caller closes the returned cursor.
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		return db.rawQuery(sql, args);
	}

	static int detailStatus(String body) {
		Cursor c = query("select status from messageDetailTable where body=?", body);
		// -1 when no row has that body; when several do, the first row's status is used.
		int status = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return status;
	}

	static MessageDetailActivity openChat(int umid, String number) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
				.putExtra("number", number).putExtra("name", "Peer").putExtra("umid", umid).putExtra("status", 0);
		return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
	}

	@Test
	public void chatTextGoesToThePeerAndShowsDelivered() throws Exception {
		signIn();
		peer = new Peer(server, PEER, PEER_PHONE);
		MessageDetailActivity chat = openChat(PEER, PEER_PHONE);
		EditText input = (EditText) chat.findViewById(R.id.editText_messageDetail);
		// The user taps the input: it has the focus (Robolectric's activity keeps its own record of it).
		shadowOf(chat).setCurrentFocus(input);
		input.setText("hello ^wx^");
		chat.findViewById(R.id.send_messageDetail).performClick();
		// The status is read right after the click and asserted as 6 (the assertion's "sending"),
		// before any answer from the peer.
		assertEquals("sending", 6, detailStatus("hello ^wx^"));
		// A second chat screen for the same peer must leave the pending row's status as it is.
		openChat(PEER, PEER_PHONE);
		assertEquals("opening the chat again keeps a pending send sending", 6, detailStatus("hello ^wx^"));

		// The fields are read in the order sendText writes them: from, to, seq, body length, body.
		ByteBuffer in = peer.next(14, 3000);
		assertNotNull("the peer gets the message", in);
		assertEquals(ME, in.getInt());
		assertEquals(PEER, in.getInt());
		int seq = in.getInt();
		byte[] body = new byte[in.getInt()];
		in.get(body);
		assertEquals("hello ^wx^", new String(body, StandardCharsets.UTF_8));
		// The peer's ack (16) is relayed to the sender: received.
		peer.send(peer.packet(16).putInt(PEER).putInt(ME).put((byte) 0).putInt(seq));
		// Polls for up to 60 runs of 50 ms.
		for (int i = 0; i < 60 && detailStatus("hello ^wx^") != 2; i++) {
			Host.run(50);
		}
		assertEquals("delivered", 2, detailStatus("hello ^wx^"));
	}

	@Test
	public void textToAnOfflineUmidShowsAsAnOfflineMessage() throws Exception {
		signIn();
		// No peer is connected, so the server keeps the message and answers with 15.
		MessageDetailActivity chat = openChat(PEER, PEER_PHONE);
		EditText input = (EditText) chat.findViewById(R.id.editText_messageDetail);
		shadowOf(chat).setCurrentFocus(input);
		input.setText("call me when you land");
		chat.findViewById(R.id.send_messageDetail).performClick();
		for (int i = 0; i < 60 && detailStatus("call me when you land") != 8; i++) {
			Host.run(50);
		}
		assertEquals("kept offline (15)", 8, detailStatus("call me when you land"));
		Host.run(200);
		assertTrue(Host.screenText(chat), Host.screenText(chat).contains("Offline message"));
	}

	@Test
	public void offlineMessageIsStoredThenDeliveredAtLoginWithNotificationAndSound() throws Exception {
		peer = new Peer(server, PEER, PEER_PHONE);
		// Sent while the app is offline, so the server stores it and tells the sender with packet
		// 15, whose first int is the recipient.
		peer.sendText(PEER, ME, 7, "while you were away");
		ByteBuffer stored = peer.next(15, 3000);
		assertNotNull("the sender is told it is kept as an offline message", stored);
		assertEquals(ME, stored.getInt());

		signIn();
		Cursor c = null;
		// On a miss the cursor is closed and set to null, so c is non-null after the loop only
		// when the row was found.
		for (int i = 0; i < 200; i++) {
			Host.run(50);
			c = query("select unreadNum from messageTable where lastContent=?", "while you were away");
			if (c.moveToFirst()) {
				break;
			}
			c.close();
			c = null;
		}
		assertNotNull("the offline message is stored", c);
		assertEquals(1, c.getInt(0));
		c.close();
		// The app's ack removed the message from the server's offline store for ME.
		assertTrue("acked: no longer kept", Messages.of(server).offline.get(ME).isEmpty());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification and one sound are expected for the one offline message.
		assertEquals(1, shadowOf(nm).size());
		assertEquals("the message sound", 1, sounds.size());
		assertNotNull("the delivered reply", peer.next(16, 2000));
	}

	@Test
	public void conversationListShowsAnArrivingMessageWithItsUnreadCountAndDeletesIt() throws Exception {
		MainActivity main = signIn();
		main.findViewById(R.id.message_main).performClick();
		Host.run(200);
		MessageActivity_Ver3 list = MessageActivity_Ver3.instance;
		assertNotNull("the Message tab is up", list);

		peer = new Peer(server, PEER, PEER_PHONE);
		peer.sendText(PEER, ME, 1, "are you there");
		ListView rows = (ListView) list.findViewById(R.id.messageList_message);
		for (int i = 0; i < 60 && !Host.screenText(main).contains("are you there"); i++) {
			Host.run(50);
		}
		String shown = Host.screenText(main);
		// The sender shows as its umid, or as its number once the app has looked it up.
		assertTrue("the row: sender, time, text, unread count: " + shown, shown.matches("(?s).*(" + PEER + "|" + PEER_PHONE + ")\n[0-9:]+\nare you there\n1\n.*"));
		// The app's ack (16) is relayed to the sender for its seq.
		ByteBuffer delivered = peer.next(16, 2000);
		assertNotNull("the sender hears it was delivered", delivered);
		assertEquals(ME, delivered.getInt());
		assertEquals(PEER, delivered.getInt());
		// The zero byte sits between to and the seq.
		delivered.get();
		// 1 is the seq passed to sendText above.
		assertEquals(1, delivered.getInt());

		int row = 0;
		// Rows are searched by their remark; the row index gets no bound check.
		while (!"are you there".equals(((CallRecord2) rows.getItemAtPosition(row)).getRemark())) {
			row++;
		}
		// The long-click listener is called directly, and the dialog's positive button confirms
		// the delete.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(row), row, row);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(200);
		assertFalse("deleted", Host.screenText(main).contains("are you there"));
	}

	@Test
	public void pictureFromTheCameraGoesUpByFtpAndToThePeer() throws Exception {
		FileServer files = new FileServer();
		try {
			signIn();
			peer = new Peer(server, PEER, PEER_PHONE);
			MessageDetailActivity chat = openChat(PEER, PEER_PHONE);
			((GridView) chat.findViewById(R.id.expressionGridView_messageDetail)).performItemClick(null, 1, 1);
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_list)).performItemClick(null, 0, 0);
			Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
			assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
			// The camera writes its picture where it is told.
			Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			photo.eraseColor(Color.BLUE);
			// The output Uri the app put in the intent is where the test writes the JPEG, as a
			// camera would.
			try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra("output")).getPath())) {
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			// Returning RESULT_OK makes the app read that file and start its upload.
			shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

			ByteBuffer in = peer.next(14, 5000);
			assertNotNull("the peer gets the picture message", in);
			// Offset 13 is the type byte plus three ints (from, to, seq): 1 + 4 + 4 + 4 = 13.
			in.position(13);
			byte[] body = new byte[in.getInt()];
			in.get(body);
			assertEquals("content type: image", 2, in.get());
			String md5 = new String(body, StandardCharsets.UTF_8);
			// The message body is the key the upload was stored under in the FTP folder.
			assertTrue("the picture is on the file server under its MD5", new File(files.dir, md5).length() > 0);
		} finally {
			files.stop();
		}
	}

	@Test
	public void cardsGoBothWaysInsideAChat() throws Exception {
		ContactsProvider.register();
		// The row id is used below as the picked contact.
		long contact = ContactsProvider.add(RuntimeEnvironment.getApplication(), "Zhang San", "13900000099");
		signIn();
		peer = new Peer(server, PEER, PEER_PHONE);
		MessageDetailActivity chat = openChat(PEER, PEER_PHONE);
		((GridView) chat.findViewById(R.id.expressionGridView_messageDetail)).performItemClick(null, 3, 3);
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		// The result code is 2, and the picked id goes in the extra "peronalInfor", cast to int.
		shadowOf(chat).receiveResult(pick, 2, new Intent().putExtra("peronalInfor", (int) contact));

		// Card layout: from, to, a byte 0 meaning a card, an int skipped here, a name-length byte,
		// the name, an int card length and the card text.
		ByteBuffer in = peer.next(83, 3000);
		assertNotNull("the peer gets the card", in);
		assertEquals(ME, in.getInt());
		assertEquals(PEER, in.getInt());
		assertEquals("a card", 0, in.get());
		in.getInt();
		byte[] name = new byte[in.get()];
		in.get(name);
		assertEquals("Zhang San", new String(name, StandardCharsets.UTF_8));
		byte[] card = new byte[in.getInt()];
		in.get(card);
		assertTrue(new String(card, StandardCharsets.UTF_8), new String(card, StandardCharsets.UTF_8).contains("13900000099"));

		// The peer sends its own card back.
		byte[] back = "Li Si:1::::13800000012".getBytes(StandardCharsets.UTF_8);
		// An int of 5, then the name-length byte 5 for "Li Si".
		peer.send(peer.packet(83).putInt(PEER).putInt(ME).put((byte) 0).putInt(5).put((byte) 5).put("Li Si".getBytes(StandardCharsets.UTF_8))
				.putInt(back.length).put(back));
		// The stored body is the received text with empty fields and a 0 added, as the literal
		// shows. -1 means no row yet, and the row must end with status 2001.
		for (int i = 0; i < 60 && detailStatus("Li Si:1::::13800000012::::0:::::") < 0; i++) {
			Host.run(50);
		}
		assertEquals("a received card row", 2001, detailStatus("Li Si:1::::13800000012::::0:::::"));
		// The conversation row is written after the detail row.
		assertTrue("the conversation tells of the card", Host.until(() -> android.database.DatabaseUtils.longForQuery(
				new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(),
				"select count(*) from messageTable where number=? and lastContent=?", new String[] { PEER_PHONE, "Li Si的名片" }) == 1, 5000));
	}

	@Test
	public void composerTextsANumberNotOnUm() throws Exception {
		MainActivity main = signIn();
		main.findViewById(R.id.message_main).performClick();
		Host.run(200);
		MessageActivity_Ver3.instance.findViewById(R.id.titlebar_right_button).performClick();
		Activity composer = Host.next(MessageActivity_Ver3.instance, 2000);
		assertTrue(composer instanceof CreateMessageActivity_New1);
		EditText to = (EditText) composer.findViewById(R.id.contact);
		// Appending one character at a time makes the field's listeners see each keystroke; the
		// trailing comma ends the number.
		for (char key : "13912345678,".toCharArray()) {
			to.append(String.valueOf(key));
		}
		EditText text = (EditText) composer.findViewById(R.id.messageET_createMessage);
		text.setText("see you at 8");
		composer.findViewById(R.id.send_createMessage).performClick();
		// 12 tells the number is not on UM: the text goes to the phone's SMS composer.
		Intent sms = null;
		// Polls up to 100 runs of 20 ms for the activity the composer starts.
		for (int i = 0; i < 100 && sms == null; i++) {
			Host.run(20);
			sms = shadowOf(composer).getNextStartedActivity();
		}
		assertNotNull("the SMS composer opens", sms);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13912345678", sms.getDataString());
		assertEquals("see you at 8", sms.getStringExtra("sms_body"));
	}

	@Test
	public void receivedPictureIsFetchedByFtpOnAcceptAndOpensInTheViewer() throws Exception {
		FileServer files = new FileServer();
		try {
			signIn();
			peer = new Peer(server, PEER, PEER_PHONE);
			// The peer has put its picture on the file server under its MD5 and sends the message.
			Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			// A fixed 32-character key, written to the FTP folder before the message is sent, so
			// the download can find it.
			String md5 = "0123456789abcdef0123456789abcdef";
			java.nio.file.Files.write(new File(files.dir, md5).toPath(), jpeg.toByteArray());
			byte[] body = md5.getBytes(StandardCharsets.UTF_8);
			byte[] name = "pic.jpg".getBytes(StandardCharsets.UTF_8);
			// Extras: an int length and the file name, then an int 3 and the size text "1KB".
			ByteBuffer extras = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).putInt(name.length).put(name).putInt(3).put("1KB".getBytes(StandardCharsets.UTF_8));
			// seq 2, content type 2 (image), then the extras length and bytes.
			peer.send(peer.packet(14).putInt(PEER).putInt(ME).putInt(2).putInt(body.length).put(body).put((byte) 2)
					.putInt(extras.position()).put(extras.array(), 0, extras.position()));
			for (int i = 0; i < 60 && detailStatus(md5) < 0; i++) {
				Host.run(50);
			}
			assertEquals("an image row", 3000, detailStatus(md5));

			// The conversation is under the peer's umid, or its number once the app has looked it up.
			Cursor c = query("select address from messageDetailTable where body=?", md5);
			c.moveToFirst();
			MessageDetailActivity chat = openChat(PEER, c.getString(0));
			c.close();
			Host.run(200);
			View accept = chat.findViewById(R.id.btn_ok);
			assertNotNull("the offer shows its accept button: " + Host.screenText(chat), accept);
			accept.performClick();
			File local = cn.beldano.um2.toolKits.FileUtils.getLocalFile(md5);
			// The download is complete when the local file's length equals the JPEG that was put
			// on the server.
			for (int i = 0; i < 100 && local.length() != jpeg.size(); i++) {
				Host.run(50);
			}
			assertEquals("downloaded", jpeg.size(), local.length());
			Host.run(300);
			assertFalse("no longer offered", Host.screenText(chat).contains("Accept"));
			chat.findViewById(R.id.content_messageDetail_from).performClick();
			Activity viewer = Host.next(chat, 2000);
			assertTrue("the image viewer opens", viewer instanceof IconViewActivity);
			File shown = new File(viewer.getIntent().getStringExtra("path"));
			// The viewer's path names the file after the key, in the app's local folder.
			assertEquals("it shows the received picture", md5, shown.getName());
			assertTrue(shown.exists());
		} finally {
			files.stop();
		}
	}

	@Test
	public void fileChosenInTheExplorerGoesUpByFtpAndToThePeer() throws Exception {
		FileServer files = new FileServer();
		try {
			signIn();
			peer = new Peer(server, PEER, PEER_PHONE);
			// The three files are in the folder the explorer lists.
			File report = new File(FileUtils.getDownloadPath(), "report.txt");
			report.getParentFile().mkdirs();
			java.nio.file.Files.write(report.toPath(), "the numbers for May".getBytes(StandardCharsets.UTF_8));
			java.nio.file.Files.write(new File(report.getParentFile(), "agenda.txt").toPath(), new byte[] { 1 });
			java.nio.file.Files.write(new File(report.getParentFile(), "Minutes.txt").toPath(), new byte[] { 2 });
			MessageDetailActivity chat = openChat(PEER, PEER_PHONE);
			((GridView) chat.findViewById(R.id.expressionGridView_messageDetail)).performItemClick(null, 2, 2);
			Activity roots = Host.next(chat, 2000);
			((ListView) roots.findViewById(R.id.listview)).performItemClick(null, 0, 0);
			Activity explorer = Host.next(roots, 2000);
			ListView list = (ListView) explorer.findViewById(R.id.listview);
			Host.run(200);
			// Plain String order would put "Minutes.txt" first ('M' is 77, 'a' is 97). Expecting
			// agenda first checks that the list sorts without regard to case.
			assertEquals("the folder's three files, by name", "agenda.txt Minutes.txt report.txt",
					((TransferItem) list.getItemAtPosition(0)).getFileName() + " " + ((TransferItem) list.getItemAtPosition(1)).getFileName()
							+ " " + ((TransferItem) list.getItemAtPosition(2)).getFileName());
			int row = 0;
			while (!((TransferItem) list.getItemAtPosition(row)).title.endsWith("report.txt")) {
				row++;
			}
			// A click marks the row; the title bar's right button then sends the marked file back
			// to the chat.
			list.performItemClick(list.getChildAt(row), row, row);
			explorer.findViewById(R.id.titlebar_right_button).performClick();
			Activity sending = Host.next(explorer, 2000);
			assertTrue(sending instanceof MessageDetailActivity);

			ByteBuffer in = peer.next(14, 5000);
			assertNotNull("the peer gets the file message", in);
			in.position(13);
			byte[] body = new byte[in.getInt()];
			in.get(body);
			assertEquals("content type: file", 3, in.get());
			String md5 = new String(body, StandardCharsets.UTF_8);
			// The upload's length must equal the local file's length.
			assertEquals("the file is on the file server under its MD5", report.length(), new File(files.dir, md5).length());
		} finally {
			files.stop();
		}
	}

	@Test
	public void voiceNoteIsRecordedWhileHeldThenSentAndPlays() throws Exception {
		FileServer files = new FileServer();
		try {
			signIn();
			peer = new Peer(server, PEER, PEER_PHONE);
			MessageDetailActivity chat = openChat(PEER, PEER_PHONE);
			View hold = chat.findViewById(R.id.button_leaving_message);
			// A press too short to keep, then one of two seconds.
			hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			hold.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
			assertEquals("按住时间太短,请重试", ShadowToast.getTextOfLatestToast());
			// A pause so the rejected attempt is over before the next press.
			Host.run(500);
			hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			assertEquals("recording", "松开结束", ((TextView) hold).getText().toString());
			// 2300 ms of pumping with the button held; the up event also carries time 2300.
			Host.run(2300);
			hold.dispatchTouchEvent(MotionEvent.obtain(0, 2300, MotionEvent.ACTION_UP, 10, 10, 0));

			ByteBuffer in = peer.next(14, 5000);
			assertNotNull("the peer gets the voice message", in);
			in.position(13);
			byte[] body = new byte[in.getInt()];
			in.get(body);
			assertEquals("content type: voice", 1, in.get());
			String key = new String(body, StandardCharsets.UTF_8);
			// More than 4 bytes, so the upload holds recorded data and not just an empty file.
			assertTrue("the note is on the file server under its key: " + new File(files.dir, key).length() + " bytes", new File(files.dir, key).length() > 4);
			// The row reports the note's length as 2 seconds.
			assertTrue("the row tells its length", Host.screenText(chat).contains("2 秒"));

			// A tap on the row plays the note.
			ListView rows = (ListView) chat.findViewById(R.id.messageDetailList_messageDetail);
			// The newest row is the last child shown.
			rows.getChildAt(rows.getChildCount() - 1).performClick();
			Host.run(100);
			assertTrue("playing", VoiceRecorder.getInstance().isActive());
		} finally {
			files.stop();
		}
	}

	/** A geocoder that knows two places, and a phone whose network fix is in the first. */
	static GeocodeServer placeKnownToThePhone() throws Exception {
		GeocodeServer geocoder = new GeocodeServer().start();
		// The fix below is about 0.0076 degrees from the first place and more than 5 from the
		// second, so the geocoder names the first.
		geocoder.places.put("Qingdao, May Fourth Square", new double[] { 36.06, 120.38 });
		geocoder.places.put("Beijing, Tiananmen", new double[] { 39.90, 116.39 });
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The network provider must be enabled for the simulated fix to count.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(36.067082);
		here.setLongitude(120.38264);
		// The fix is stamped with the current time, so it is not treated as an old fix.
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(here);
		return geocoder;
	}

	/** The chat's menu, 位置: the map screen. */
	Activity openMap() throws Exception {
		signIn();
		peer = new Peer(server, PEER, PEER_PHONE);
		MessageDetailActivity chat = openChat(PEER, PEER_PHONE);
		((GridView) chat.findViewById(R.id.expressionGridView_messageDetail)).performItemClick(null, 4, 4);
		return Host.next(chat, 2000);
	}

	/** The place the peer gets in a chat message. */
	String placeSent() throws Exception {
		ByteBuffer in = peer.next(14, 5000);
		assertNotNull("the peer gets the place", in);
		// The same offset 13 as the other chat messages; content type 5 is a place.
		in.position(13);
		byte[] body = new byte[in.getInt()];
		in.get(body);
		assertEquals("content type: location", 5, in.get());
		return new String(body, StandardCharsets.UTF_8);
	}

	@Test
	public void placeSentAtTheFirstFixCarriesItsAddress() throws Exception {
		GeocodeServer geocoder = placeKnownToThePhone();
		try {
			Activity map = openMap();
			TextView address = (TextView) map.findViewById(R.id.addressinfor);
			assertTrue("the address line shows the first fix's address untouched",
					Host.until(() -> "Qingdao, May Fourth Square".contentEquals(address.getText()), 3000));
			map.findViewById(R.id.titlebar_right_button).performClick();
			assertEquals("Qingdao, May Fourth Square", placeSent());
		} finally {
			geocoder.stop();
		}
	}

	@Test
	public void placeIsPickedOnTheMapNamedByTheGeocoderAndSent() throws Exception {
		GeocodeServer geocoder = placeKnownToThePhone();
		try {
			Activity map = openMap();
			// Lets the first fix and its address settle before the drag.
			Host.run(1200);
			// The user drags the map a little.
			View mapView = map.findViewById(R.id.main_mapView);
			// A drag of 30 px right and 20 px down, in three events.
			mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
			mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 120, 0));
			mapView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 130, 120, 0));
			TextView address = (TextView) map.findViewById(R.id.addressinfor);
			for (int i = 0; i < 60 && !"Qingdao, May Fourth Square".contentEquals(address.getText()); i++) {
				Host.run(50);
			}
			assertEquals("Qingdao, May Fourth Square", address.getText().toString());
			map.findViewById(R.id.titlebar_right_button).performClick();
			assertEquals("Qingdao, May Fourth Square", placeSent());
		} finally {
			geocoder.stop();
		}
	}

	@Test
	public void placePickedWestOf100EastKeepsItsLongitude() throws Exception {
		GeocodeServer geocoder = placeKnownToThePhone();
		try {
			// Added after start(), which works because the geocoder reads the map at each request.
			geocoder.places.put("Urumqi, People's Square", new double[] { 43.80, 87.60 });
			// The phone is in Urumqi now.
			LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
			Location here = new Location(LocationManager.NETWORK_PROVIDER);
			// The new fix sits exactly on the added place, distance 0, so the geocoder names it.
			here.setLatitude(43.80);
			here.setLongitude(87.60);
			here.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(here);
			Activity map = openMap();
			TextView address = (TextView) map.findViewById(R.id.addressinfor);
			assertTrue(Host.until(() -> "Urumqi, People's Square".contentEquals(address.getText()), 3000));
			// The user drags the map a little; the address line comes back when the geocoder answers.
			View mapView = map.findViewById(R.id.main_mapView);
			mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
			mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 120, 0));
			mapView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 130, 120, 0));
			assertTrue(Host.until(() -> address.getVisibility() == View.VISIBLE, 3000));
			assertEquals("Urumqi, People's Square", address.getText().toString());
			map.findViewById(R.id.titlebar_right_button).performClick();
			assertEquals("Urumqi, People's Square", placeSent());
		} finally {
			geocoder.stop();
		}
	}

	@Test
	public void cardGoesToSeveralUmPeopleAtOnce() throws Exception {
		ContactsProvider.register();
		ContactsProvider.add(RuntimeEnvironment.getApplication(), "Wang Wu", "13700000077");
		MainActivity main = signIn();
		peer = new Peer(server, PEER, PEER_PHONE);
		// A second client, with umid 30003.
		Peer second = new Peer(server, 30003, "13800000013");
		// Both have bound their numbers before the app asks for them.
		while (server.byPhone.get("13800000013") == null || server.byPhone.get(PEER_PHONE) == null) {
			Host.run(20);
		}
		try {
			// The address book, the contact's card, its share button.
			main.findViewById(R.id.addressBook_main).performClick();
			Host.run(300);
			Activity book = cn.beldano.um2.ui.AddressBookActivity_Ver3.instance;
			((EditText) book.findViewById(R.id.searchBox_addressBook)).setText("Wang");
			Host.run(300);
			shadowOf((ListView) book.findViewById(R.id.contactsList_addressBook)).performItemClick(1);
			Activity personal = Host.next(book, 2000);
			personal.findViewById(R.id.share_btn).performClick();
			Activity screen = Host.next(personal, 2000);
			assertTrue(screen instanceof SendPersonalCard);
			EditText to = (EditText) screen.findViewById(R.id.contact);
			// Two numbers separated by a comma, typed a key at a time.
			for (char key : (PEER_PHONE + ",13800000013").toCharArray()) {
				to.append(String.valueOf(key));
			}
			// The first number's status comes back before the user taps send.
			Host.run(500);
			screen.findViewById(R.id.btn_send).performClick();
			for (Peer p : new Peer[] { peer, second }) {
				ByteBuffer in = p.next(83, 5000);
				assertNotNull("each gets the card", in);
				assertEquals(ME, in.getInt());
				// The recipient's umid differs for each peer, so it is skipped.
				in.getInt();
				assertEquals("a card", 0, in.get());
				in.getInt();
				byte[] name = new byte[in.get()];
				in.get(name);
				assertEquals("Wang Wu", new String(name, StandardCharsets.UTF_8));
			}
		} finally {
			// @After closes only peer, so the second socket is closed here.
			second.socket.close();
		}
	}

	@Test
	public void chatShowsThePhonesTextsFromTheSameNumber() throws Exception {
		SmsProvider.register();
		// Stored with a "+86" prefix, yet it must show in the chat for the bare number; the other
		// number's text must not.
		SmsProvider.receive(RuntimeEnvironment.getApplication(), "+86" + PEER_PHONE, "call me back", System.currentTimeMillis() - 120000);
		SmsProvider.receive(RuntimeEnvironment.getApplication(), "13999999999", "not for this chat", System.currentTimeMillis() - 60000);
		signIn();
		MessageDetailActivity chat = openChat(PEER, PEER_PHONE);
		Host.run(100);
		String shown = Host.screenText(chat);
		assertTrue(shown, shown.contains("call me back"));
		assertFalse(shown.contains("not for this chat"));
	}

	@Test
	public void cardWithoutAMobileIsStoredAndToldOnTheMainThread() throws Exception {
		signIn();
		peer = new Peer(server, PEER, PEER_PHONE);
		// The card has a name field but no phone number.
		byte[] card = "Wang Wu:1".getBytes(StandardCharsets.UTF_8);
		// An int of 6, then the name-length byte 7, which matches the 7 bytes of "Wang Wu".
		peer.send(peer.packet(83).putInt(PEER).putInt(ME).put((byte) 0).putInt(6).put((byte) 7).put("Wang Wu".getBytes(StandardCharsets.UTF_8))
				.putInt(card.length).put(card));
		Cursor c = null;
		for (int i = 0; i < 60; i++) {
			Host.run(50);
			c = query("select count(*) from messageDetailTable where status=2001");
			c.moveToFirst();
			if (c.getInt(0) > 0) {
				break;
			}
			c.close();
			c = null;
		}
		// c is non-null only if a row with status 2001 appeared within 60 runs.
		assertNotNull("the card row is stored: the reader thread goes on", c);
		c.close();
		// The exact text of the last toast, shown on the main thread after the row is stored.
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void receivedPlaceOpensOnTheMapWithItsAddress() throws Exception {
		signIn();
		peer = new Peer(server, PEER, PEER_PHONE);
		byte[] body = "Qingdao, May Fourth Square".getBytes(StandardCharsets.UTF_8);
		// Extras: two length-prefixed strings, latitude "36.06" (5 chars) and longitude "120.38"
		// (6 chars).
		ByteBuffer extras = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).putInt(5).put("36.06".getBytes(StandardCharsets.UTF_8))
				.putInt(6).put("120.38".getBytes(StandardCharsets.UTF_8));
		// seq 3 and content type 5 (a place).
		peer.send(peer.packet(14).putInt(PEER).putInt(ME).putInt(3).putInt(body.length).put(body).put((byte) 5)
				.putInt(extras.position()).put(extras.array(), 0, extras.position()));
		for (int i = 0; i < 60 && detailStatus("Qingdao, May Fourth Square") < 0; i++) {
			Host.run(50);
		}
		assertEquals("a place row", 6000, detailStatus("Qingdao, May Fourth Square"));
		Cursor c = query("select address from messageDetailTable where body=?", "Qingdao, May Fourth Square");
		c.moveToFirst();
		MessageDetailActivity chat = openChat(PEER, c.getString(0));
		c.close();
		Host.run(100);
		ListView rows = (ListView) chat.findViewById(R.id.messageDetailList_messageDetail);
		rows.getChildAt(rows.getChildCount() - 1).performClick();
		Activity map = Host.next(chat, 2000);
		assertTrue(map instanceof LocationFromGaodeMap);
		// The extras keys are "Latitude" and "Lontitude", spelled as the map screen reads them.
		assertEquals(36.06, map.getIntent().getDoubleExtra("Latitude", 0), 1e-9);
		assertEquals(120.38, map.getIntent().getDoubleExtra("Lontitude", 0), 1e-9);
		// The bubble with the address opens by itself a moment later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		PopupWindow bubble = ((LocationFromGaodeMap) map).popupWindow;
		assertTrue("the bubble shows", bubble.isShowing());
		assertEquals("Qingdao, May Fourth Square", ((TextView) bubble.getContentView().findViewById(R.id.recordtext)).getText().toString());
	}

	/** The row of the chat showing a file name. */
	static View fileRow(MessageDetailActivity chat, String name) {
		// Looks only at rows currently attached to the list, and returns null when none shows the
		// name; callers then get a NullPointerException.
		ListView rows = (ListView) chat.findViewById(R.id.messageDetailList_messageDetail);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView shown = (TextView) rows.getChildAt(i).findViewById(R.id.file_name);
			if (shown != null && name.contentEquals(shown.getText())) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void fileOfferIsRefusedOrReceivedOnRetryAfterAFailure() throws Exception {
		FileServer files = new FileServer();
		try {
			signIn();
			peer = new Peer(server, PEER, PEER_PHONE);
			new File(FileUtils.getDownloadPath()).mkdirs();
			byte[] plan = "the plan for June".getBytes(StandardCharsets.UTF_8);
			File body = File.createTempFile("plan", ".txt");
			java.nio.file.Files.write(body.toPath(), plan);
			// The key is the hash AudioUtil computes for this content, so a file later put under
			// it matches what the app expects.
			String planKey = cn.beldano.um2.toolKits.AudioUtil.getFileHash(body.getPath());
			// Two files offered; the first is not on the file server yet.
			for (String[] offer : new String[][] { { planKey, "plan.txt" }, { "fedcba9876543210fedcba9876543210", "old.txt" } }) {
				byte[] key = offer[0].getBytes(StandardCharsets.UTF_8);
				ByteBuffer extras = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
				// Three length-prefixed fields: name, size text and date text. field.length()
				// counts chars, which equals the byte count for these ASCII strings.
				for (String field : new String[] { offer[1], "17B", "2026-06-01" }) {
					extras.putInt(field.length()).put(field.getBytes(StandardCharsets.UTF_8));
				}
				peer.send(peer.packet(14).putInt(PEER).putInt(ME).putInt(offer[1].length()).putInt(key.length).put(key).put((byte) 3)
						.putInt(extras.position()).put(extras.array(), 0, extras.position()));
			}
			// The second offer is sent last, so waiting for its row also covers the first.
			for (int i = 0; i < 60 && detailStatus("fedcba9876543210fedcba9876543210") < 0; i++) {
				Host.run(50);
			}
			assertEquals("a file row", 4000, detailStatus(planKey));
			Cursor c = query("select address from messageDetailTable where body=?", planKey);
			c.moveToFirst();
			MessageDetailActivity chat = openChat(PEER, c.getString(0));
			c.close();
			Host.run(100);

			// Refusing old.txt must show the cancelled text and set msg_status 8.
			fileRow(chat, "old.txt").findViewById(R.id.btn_cancel).performClick();
			Host.run(100);
			assertTrue(Host.screenText(chat), Host.screenText(chat).contains("已取消接收"));
			c = query("select msg_status from messageDetailTable where body=?", "fedcba9876543210fedcba9876543210");
			c.moveToFirst();
			assertEquals("refused", 8, c.getInt(0));
			c.close();

			// Accepting plan.txt before its file is on the server must end in the failure text.
			fileRow(chat, "plan.txt").findViewById(R.id.btn_ok).performClick();
			for (int i = 0; i < 60 && !Host.screenText(chat).contains("接收失败"); i++) {
				Host.run(50);
			}
			assertTrue("the receive fails: " + Host.screenText(chat), Host.screenText(chat).contains("接收失败"));
			// The sender's upload lands; the user taps "retry".
			java.nio.file.Files.write(new File(files.dir, planKey).toPath(), plan);
			// The view with id level is the retry control on the failed row.
			fileRow(chat, "plan.txt").findViewById(R.id.level).performClick();
			// The file is saved under its offered name in the app's save folder.
			File local = new File(FileUtils.getLocalSavePath("plan.txt"));
			for (int i = 0; i < 60 && !Host.screenText(chat).contains("接收成功"); i++) {
				Host.run(50);
			}
			assertTrue(Host.screenText(chat), Host.screenText(chat).contains("接收成功"));
			assertEquals("the file is saved", "the plan for June", new String(java.nio.file.Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
		} finally {
			files.stop();
		}
	}

	@Test
	public void fileOfferWithColonsInItsNameShowsInTheChat() throws Exception {
		signIn();
		peer = new Peer(server, PEER, PEER_PHONE);
		// A file name containing several colons.
		String name = "minutes 10:30:00.txt";
		byte[] key = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.UTF_8);
		ByteBuffer extras = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
		for (String field : new String[] { name, "17B", "2026-06-01" }) {
			extras.putInt(field.length()).put(field.getBytes(StandardCharsets.UTF_8));
		}
		peer.send(peer.packet(14).putInt(PEER).putInt(ME).putInt(7).putInt(key.length).put(key).put((byte) 3)
				.putInt(extras.position()).put(extras.array(), 0, extras.position()));
		assertTrue("a file row", Host.until(() -> detailStatus("0123456789abcdef0123456789abcdef") == 4000, 3000));
		Cursor c = query("select address from messageDetailTable where body=?", "0123456789abcdef0123456789abcdef");
		c.moveToFirst();
		MessageDetailActivity chat = openChat(PEER, c.getString(0));
		c.close();
		ListView rows = (ListView) chat.findViewById(R.id.messageDetailList_messageDetail);
		assertTrue("the chat lists its rows", Host.until(() -> rows.getChildCount() > 0, 3000));
		// The newest row is the last child; its accept button must be shown.
		View ok = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.btn_ok);
		assertTrue("the offer row shows with its accept button", ok != null && ok.isShown());
	}

	@Test
	public void circleJoinRequestIsListedFromTheMessageTabAndAccepted() throws Exception {
		peer = new Peer(server, PEER, PEER_PHONE);
		// A circle of mine on the server (its creator field says so).
		byte[] name = "Hikers".getBytes(StandardCharsets.UTF_8);
		// Packet 91: ME, a zero byte, an int body length, the name-length byte, the name and two
		// trailing bytes. For "Hikers" the length is 1 + 6 + 2 = 9, which is name.length + 3.
		peer.send(peer.packet(91).putInt(ME).put((byte) 0).putInt(name.length + 3).put((byte) name.length).put(name).put((byte) 1).put((byte) 0));
		ByteBuffer created = peer.next(91, 3000);
		// The new circle's id is read at offset 7 of the reply.
		created.position(7);
		int circle = created.getInt();
		MainActivity main = signIn();
		main.findViewById(R.id.message_main).performClick();
		Host.run(500);
		MessageActivity_Ver3 list = MessageActivity_Ver3.instance;
		byte[] ask = "I am Li Si".getBytes(StandardCharsets.UTF_8);
		// Packet 0x62: PEER, a zero byte, the circle id, a length byte and the request text.
		peer.send(peer.packet(0x62).putInt(PEER).put((byte) 0).putInt(circle).put((byte) ask.length).put(ask));
		ListView rows = (ListView) list.findViewById(R.id.messageList_message);
		int row = -1;
		for (int i = 0; i < 60 && row < 0; i++) {
			Host.run(50);
			for (int r = 0; r < rows.getCount(); r++) {
				// Flag 1 marks the circle-request row; the last such row is kept.
				if (((CallRecord2) rows.getItemAtPosition(r)).getFlag() == 1) {
					row = r;
				}
			}
		}
		assertTrue("a circle request row: " + Host.screenText(main), row >= 0);
		rows.performItemClick(rows.getChildAt(row), row, row);
		Activity requests = Host.next(list, 2000);
		assertTrue(requests instanceof Message_Request);
		ListView asks = (ListView) requests.findViewById(R.id.list);
		Host.run(100);
		String shown = Host.screenText(requests);
		assertTrue(shown, shown.contains("圈子请求消息") && shown.contains("I am Li Si"));

		asks.getChildAt(0).findViewById(R.id.btn_yes).performClick();
		ByteBuffer answer;
		// Skips 0x62 packets whose int at offset 1 is not ME, until the answer from the circle
		// owner arrives.
		do {
			answer = peer.next(0x62, 3000);
			assertNotNull("the applicant hears the answer", answer);
		} while (answer.getInt(1) != ME);
		answer.getInt();
		// After ME come the byte 2 (an answer), the circle id, the applicant's umid and the byte 0
		// (accepted).
		assertEquals("an answer", 2, answer.get());
		assertEquals(circle, answer.getInt());
		assertEquals(PEER, answer.getInt());
		assertEquals("accepted", 0, answer.get());
	}

	@Test
	public void verificationSmsFillsTheCodeScreen() throws Exception {
		signIn();
		ActivateMainActivity launcher = Robolectric.buildActivity(ActivateMainActivity.class).setup().get();
		// Takes the screen this launcher starts on its own off the queue, so Host.next returns the
		// one the button starts.
		shadowOf(launcher).getNextStartedActivity();
		launcher.findViewById(R.id.main_activateButton_foreign).performClick();
		Activity code = Host.next(launcher, 2000);
		((EditText) code.findViewById(R.id.verification_edittext_number)).setText("13900000003");
		code.findViewById(R.id.verification_btn_getverification).performClick();
		Integer sent = null;
		// Polls up to 40 runs of 50 ms until the server has made a code for the number.
		for (int i = 0; i < 40 && sent == null; i++) {
			Host.run(50);
			sent = server.smsCode("13900000003");
		}
		assertNotNull("the stand-in made a code", sent);

		// The phone receives the welcome text: a GSM deliver PDU, UCS-2 body.
		byte[] text = ("欢迎使用UMcall免费通话软件，您的验证码：" + sent).getBytes(StandardCharsets.UTF_16BE);
		// The fixed header bytes end with the body's length as a single byte, followed by the
		// UTF-16BE body.
		ByteBuffer pdu = ByteBuffer.allocate(256).put(new byte[] { 0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
				0x62, 0x21, 0x41, 0x21, 0x00, 0x00, 0x00, (byte) text.length }).put(text);
		// The PDU is trimmed to its written length and sent as "3gpp".
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { java.util.Arrays.copyOf(pdu.array(), pdu.position()) })
				.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(sms, "android.permission.BROADCAST_SMS");
		Host.run(100);
		// The code screen's field must now hold exactly the digits the server issued.
		assertEquals(String.valueOf(sent), ((EditText) code.findViewById(R.id.verification_edittext_verificaton)).getText().toString());
	}
}
