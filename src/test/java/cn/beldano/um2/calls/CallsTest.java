/*
 * Robolectric tests that drive the app's dial pad, call screens, call log and recharge screens
 * against an in-process UM server and a STUN server, with the test itself playing a second user
 * over a loopback UDP socket. Before each test, signIn registers a fresh account, writes its
 * preferences, starts UMService and runs the app until the server holds a session for it;
 * afterwards, any open call is hung up and the peer's socket and the app's connection are closed.
 * Peer builds little-endian datagrams through packet and sends them to the server's port. Its
 * receive and await loops run the app between short socket timeouts, so the app and the peer both
 * make progress on the test thread. The server, the STUN server and the phone counter are static
 * and live across every test of the class.
 */
package cn.beldano.um2.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.CallLogDao;
import cn.beldano.um2.data.CallRecord;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.host.CallLogProvider;
import cn.beldano.um2.host.ContactsProvider;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.host.MediaPlayback;
import cn.beldano.um2.nat.AgentState;
import cn.beldano.um2.nat.NatChecker;
import cn.beldano.um2.nat.NatType;
import cn.beldano.um2.protocol.RechargeListener;
import cn.beldano.um2.service.UMService;
import cn.beldano.um2.ui.CallActivity;
import cn.beldano.um2.ui.CallLogActivity;
import cn.beldano.um2.ui.Calllog_DialActivity;
import cn.beldano.um2.ui.MainActivity;
import cn.beldano.um2.ui.VoIPPayActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import umserver.Calls;
import umserver.StunServer;
import umserver.UmServer;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
	/**
	 * The app's own number is this prefix with nextPhone appended, e.g. "138000000012" in the
	 * first test; the peer's number takes the same counter value before it is incremented.
	 */
	static final String MY_PHONE = "13800000001";
	/**
	 * Started once in startServer and stopped in stopServer; Peer uses it for its umid and for the
	 * port every datagram goes to.
	 */
	static UmServer server;
	/**
	 * Grows by one in each signIn, so no two tests reuse a phone number on the long-lived server;
	 * the own-number test rebuilds the current number from nextPhone - 1.
	 */
	static int nextPhone = 2;
	MyApp app;
	/**
	 * The app user's umid, registered on the server in signIn and stored in the preferences as
	 * UMid.
	 */
	int me;
	Peer peer;

	/** A second UM user on the stand-in, played by the test over UDP. */
	static final class Peer {
		/**
		 * Bound to an ephemeral loopback port, so several peers never clash on a fixed port.
		 */
		final DatagramSocket udp;
		final int umid;
		final String phone;

		/**
		 * Registers the phone as a server user, opens the socket and then sends a type-3 packet
		 * holding the umid from it; the order matters because the packet needs both the umid and
		 * the bound socket.
		 */
		Peer(String phone) throws Exception {
			this.phone = phone;
			umid = Calls.user(server, phone);
			udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
			// The 100 ms timeout keeps udp.receive from blocking the app: receive runs
			// Host.run(20) after each timeout.
			udp.setSoTimeout(100);
			send(packet(3).putInt(umid));
		}

		/**
		 * Only the bytes written so far are sent, because position is used as the length; e.g.
		 * packet(3).putInt(umid) travels as 5 bytes, not 1024.
		 */
		void send(ByteBuffer b) throws Exception {
			udp.send(new DatagramPacket(b.array(), b.position(),
					new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getPort())));
		}

		/** Voice control packet (5) to a umid. */
		void control(int to, int audioType, int ssid) throws Exception {
			// Layout after the type byte 5: sender umid and receiver umid as little-endian ints,
			// one audio-type byte, then the ssid, 14 bytes in all.
			send(packet(5).putInt(umid).putInt(to).put((byte) audioType).putInt(ssid));
		}

		/**
		 * Calls a umid as a UM client does: the request (5, 1) is sent again until the callee's
		 * phone rings (5, 7); false when it never does.
		 */
		boolean ring(int to, int ssid) throws Exception {
			// Up to 15 requests with at most 300 ms of waiting for the ring each, roughly 4.5 s
			// before giving up.
			for (int i = 0; i < 15; i++) {
				control(to, 1, ssid);
				// await drops packets of other audio types while waiting, so a stray packet does
				// not end a try early.
				if (await(7, 300) != null) {
					return true;
				}
			}
			return false;
		}

		/** The next datagram, running the app meanwhile; null when none comes in time. */
		DatagramPacket receive(long millis) throws Exception {
			// Deadline-based: each timed-out socket wait gives the app 20 ms to run, so whatever
			// the test is waiting for can still be sent.
			long end = System.currentTimeMillis() + millis;
			while (System.currentTimeMillis() < end) {
				// A fresh 2048-byte buffer per attempt keeps a returned packet from being
				// overwritten by the next receive.
				DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
				try {
					udp.receive(p);
					return p;
				} catch (SocketTimeoutException e) {
					// Running the app here is what lets it react to what the peer sent; without it
					// the test thread would only ever wait.
					Host.run(20);
				}
			}
			// Null only after the deadline passes with no datagram at all; a millis of zero or
			// less returns null at once.
			return null;
		}

		/** Waits for a voice packet (5) of the given audio type; returns it after the audio type. */
		ByteBuffer await(int audioType, long millis) throws Exception {
			long end = System.currentTimeMillis() + millis;
			DatagramPacket p;
			// The remaining time shrinks each round; once it reaches zero, receive returns null
			// and the loop ends. Non-matching packets are consumed and lost, not put back.
			while ((p = receive(end - System.currentTimeMillis())) != null) {
				// The wrapped buffer covers only the received length, so reads past the datagram
				// fail rather than seeing stale bytes.
				ByteBuffer b = ByteBuffer.wrap(p.getData(), 0, p.getLength()).order(ByteOrder.LITTLE_ENDIAN);
				// Packets not of type 5 or shorter than 10 bytes are skipped; the two ints read
				// next are the sender and receiver umids.
				if (b.get() == 5 && p.getLength() >= 10) {
					b.getInt();
					b.getInt();
					// The buffer is returned positioned just after the audio-type byte, so a
					// caller's next getInt reads the ssid, as the tests do with request.getInt().
					if (b.get() == audioType) {
						return b;
					}
				}
			}
			return null;
		}
	}

	/**
	 * A 1024-byte little-endian buffer with the type byte already written; callers chain puts, and
	 * Peer.send writes only up to the position.
	 */
	static ByteBuffer packet(int type) {
		return ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN).put((byte) type);
	}

	/**
	 * Its port is the text after the last ':' of the system property um.stun, e.g. a value ending
	 * in ":3478" gives port 3478.
	 */
	static StunServer stun;

	@BeforeClass
	public static void startServer() throws Exception {
		server = Host.startServer();
		String address = System.getProperty("um.stun");
		// When um.stun is unset, address is null and every test of the class fails here.
		stun = new StunServer(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1))).start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		stun.stop();
	}

	/** An activated account signed in to the stand-in, with a second user to call. */
	@Before
	public void signIn() throws Exception {
		// Registers the call-log and contacts providers for this test and adds one contact, which
		// the T9 test later finds by typing 426.
		CallLogProvider.register();
		ContactsProvider.register();
		ContactsProvider.add(RuntimeEnvironment.getApplication(), "Han Meimei", "13900000099");
		Host.allowTabs();
		MediaPlayback.allow();
		app = (MyApp) RuntimeEnvironment.getApplication();
		me = Calls.user(server, MY_PHONE + nextPhone);
		// commit writes synchronously, so loadConfig below reads the activated flag, this umid and
		// this number.
		app.getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit().putBoolean("isActivated", true)
				.putInt("UMid", me).putString("phoneNum", MY_PHONE + nextPhone).putBoolean("isFirstIn", false).commit();
		// The post-increment gives this peer the current counter and the next test a new one.
		peer = new Peer("1390000000" + nextPhone++);
		app.loadConfig(app);
		app.startService(new Intent(app, UMService.class));
		// Runs the app in 50 ms slices, at most 200 of them, until the server has a session for me
		// and networkMode is 2; the assert after the loop fails the test when either is missing.
		for (int i = 0; i < 200 && !(server.sessions.containsKey(me) && app.networkMode == 2); i++) {
			Host.run(50);
		}
		assertTrue("signed in", server.sessions.containsKey(me) && app.networkMode == 2);
	}

	/** Ends a call the test left open: the voice channel outlives the app between tests. */
	@After
	public void hangUpAndClosePeer() throws Exception {
		// Only a call screen still open at the end needs hanging up; otherwise only the socket and
		// connection are closed.
		if (CallActivity.instance != null) {
			CallActivity call = CallActivity.instance;
			call.endCallByUser();
			// The call screen has finished: the host pauses it, so a late reply no longer reaches it.
			org.robolectric.util.ReflectionHelpers.callInstanceMethod(call, "performPause");
			ByteBuffer stop = peer.await(5, 500);
			if (stop != null) {
				// Audio type 8 acknowledges the stop, which ends its resending, as the refusal
				// test shows; the ssid is read only when at least 4 bytes remain, else 0 is sent.
				peer.control(me, 8, stop.remaining() >= 4 ? stop.getInt() : 0);
			}
			Host.run(300);
		}
		// The socket and the connection are closed after every test; the next signIn creates a new
		// peer and connects again.
		peer.udp.close();
		Host.closeConnection();
	}

	MainActivity main;

	/** MainActivity with tab 1 shown; returns the dial screen. */
	Calllog_DialActivity openDialPad() throws Exception {
		// A new MainActivity is built and resumed on every call; clicking callLog_main shows the
		// dial tab, and the method returns that tab's activity through
		// Calllog_DialActivity.instance.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.callLog_main).performClick();
		Host.run(100);
		return Calllog_DialActivity.instance;
	}

	/**
	 * Clears the number first, so digits never add to an earlier number.
	 */
	void dial(Activity dial, String number) {
		int[] keys = { R.id.num0_dial, R.id.num1_dial, R.id.num2_dial, R.id.num3_dial, R.id.num4_dial,
				R.id.num5_dial, R.id.num6_dial, R.id.num7_dial, R.id.num8_dial, R.id.num9_dial };
		// Each digit indexes keys by c - '0', e.g. '7' clicks num7_dial; only digits 0 to 9 are
		// accepted, other characters fall outside the array.
		dial.findViewById(R.id.delNum_dial).performLongClick();
		for (char c : number.toCharArray()) {
			dial.findViewById(keys[c - '0']).performClick();
		}
	}

	/**
	 * Assumes the view with this id is a TextView.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void outgoingUmCallRingsIsAnsweredTimedMutedHungUpReportedLoggedAndRedialedAtOnce() throws Exception {
		Calllog_DialActivity dial = openDialPad();
		dial(dial, peer.phone);
		dial.findViewById(R.id.call_dial).performClick();
		// The call screen is the next activity the dial tab starts, within 3 s.
		CallActivity call = (CallActivity) Host.next(dial, 3000);
		assertNotNull("the call screen opens", call);

		ByteBuffer request = peer.await(1, 5000);
		assertNotNull("the call request reaches the callee", request);
		// The ssid of the request; every later control packet of this call carries it.
		int ssid = request.getInt();
		peer.control(me, 7, ssid);
		Host.run(200);
		// After the ring ack (7) the title still shows the calling text; the answer (2) comes only
		// after this check.
		assertEquals(call.getString(R.string.calling), text(call, R.id.title_call));
		peer.control(me, 2, ssid);
		// A voice frame from the callee: seq 0, ack 0, flag with one coded frame, 10 bytes.
		peer.send(packet(5).putInt(peer.umid).putInt(me).put((byte) 6).put((byte) 0).put((byte) 0)
				.put((byte) 0x60).put(new byte[20]));
		// 1.5 s of app time lets the duration counter pass one second.
		Host.run(1500);
		assertEquals(View.VISIBLE, call.findViewById(R.id.duration_ctn_call).getVisibility());
		// The duration must start with a non-zero digit, e.g. "12s" passes and "0s" fails.
		assertTrue(text(call, R.id.duration_call), text(call, R.id.duration_call).matches("[1-9]\\d*\\D*"));

		assertFalse("traffic shown", text(call, R.id.netFlow_call).isEmpty());

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 5, 0);
		call.findViewById(R.id.calling_silence_btn).performClick();
		// Setting volume 5 first makes the drop to 0 show the mute button acted.
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

		call.findViewById(R.id.calling_end_or_hangup_btn).performClick();
		ByteBuffer stop = peer.await(5, 3000);
		assertNotNull("the callee hears the hang-up", stop);
		// The first call's ssid, kept for the late acknowledgement sent during the second call.
		int stopped = stop.getInt();
		// Gives the app time to report the call to the server and write its log row before they
		// are read.
		Host.run(1200);

		// The newest report is the last one the server recorded.
		Calls.Report report = Calls.of(server).reports.get(Calls.of(server).reports.size() - 1);
		assertEquals(me, report.umid);
		assertEquals(peer.phone, report.number);
		assertTrue(report.seconds >= 1);
		CallLogDao dao = new CallLogDao(app);
		dao.open();
		Cursor rows = dao.queryAllCallLogs();
		// The first row of the app's call log must be this call's number.
		assertTrue(rows.moveToFirst());
		assertEquals(peer.phone, rows.getString(rows.getColumnIndex("number")));
		rows.close();
		dao.close();

		// The user calls again while the hang-up is still being resent; the callee acks that late
		// and answers after those resends would have ended: the new call keeps its session.
		dial(dial, peer.phone);
		dial.findViewById(R.id.call_dial).performClick();
		assertNotNull("the second call screen opens", Host.next(dial, 3000));
		ByteBuffer again = peer.await(1, 5000);
		assertNotNull("the second call request", again);
		ssid = again.getInt();
		// The late acknowledgement of the first call's stop arrives after the second request; 2.5
		// s then pass before the callee rings and answers the new ssid.
		peer.control(me, 8, stopped);
		Host.run(2500);
		peer.control(me, 7, ssid);
		peer.control(me, 2, ssid);
		Host.run(300);
		// Drains requests already sent before the answer, for at most 3 s; the loop stops at the
		// first 300 ms without one.
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end && peer.await(1, 300) != null;) {
			// the requests sent before the answer
		}
		assertNull("the answer is taken: the app stops calling", peer.await(1, 500));
	}

	@Test
	public void incomingUmCallRingsWithANotificationAndIsAnswered() throws Exception {
		Calllog_DialActivity dial = openDialPad();
		// The test chooses ssid 4242; ring retries until the app acknowledges with 7.
		assertTrue("it rings", peer.ring(me, 4242));
		CallActivity call = (CallActivity) Host.next(dial, 3000);
		assertNotNull("the call screen opens", call);
		assertEquals(call.getString(R.string.incoming_call), text(call, R.id.title_call));
		// Exactly one notification is posted for the ringing call.
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		call.findViewById(R.id.answer_call).performClick();
		// Answering sends audio type 2 to the caller.
		assertNotNull("the caller hears the answer", peer.await(2, 2000));
		Host.run(1200);
		// Once answered, the answer button is hidden and the duration starts counting.
		assertEquals(View.GONE, call.findViewById(R.id.answer_call).getVisibility());
		assertTrue(text(call, R.id.duration_call).matches("[1-9]\\d*\\D*"));
	}

	@Test
	public void incomingUmCallRejectedTellsTheCaller() throws Exception {
		Calllog_DialActivity dial = openDialPad();
		assertTrue("it rings", peer.ring(me, 4444));
		CallActivity call = (CallActivity) Host.next(dial, 3000);
		// The caller's number comes from the server and opens the screen again with it.
		Host.until(() -> app.pendingLookupType == 0, 3000);
		shadowOf(app).clearNextStartedActivities();
		call.findViewById(R.id.refuseOrHangUp_call).performClick();
		ByteBuffer stop = peer.await(5, 2000);
		assertNotNull("the caller hears the refusal", stop);
		// The refusal's stop carries the refused call's ssid.
		assertEquals(4444, stop.getInt());
		// A late repeat of the refused request is only acknowledged: it does not ring again.
		peer.control(me, 1, 4444);
		assertNotNull("the repeat is acknowledged", peer.await(7, 2000));
		// The caller's client acknowledges the stop, so the app stops repeating it.
		peer.control(me, 8, 4444);
		assertNull("the refused call does not ring again", Host.next(dial, 500));
	}

	@Test
	public void callRefusedWhileItsScreenIsInTheBackgroundLetsTheNextCallRing() throws Exception {
		CallActivity calling = call(peer.phone);
		ByteBuffer request = peer.await(1, 5000);
		assertNotNull("the call request reaches the callee", request);
		int ssid = request.getInt();
		// The user presses Home while it rings; then the callee refuses.
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(calling, "performPause");
		peer.control(me, 3, ssid);

		// A later incoming call must still ring and open a new screen with the incoming title.
		assertTrue("a later call rings", peer.ring(me, 4646));
		CallActivity call = (CallActivity) Host.next(calling, 3000);
		assertNotNull("the call screen opens", call);
		assertEquals(call.getString(R.string.incoming_call), text(call, R.id.title_call));
	}

	@Test
	public void callButtonWithNoDigitsOnAnEmptyCallLogDoesNothing() throws Exception {
		Calllog_DialActivity dial = openDialPad();
		// An empty number only clears the field.
		dial(dial, "");
		ListView list = (ListView) dial.findViewById(R.id.calllog_dial_listview);
		assertEquals("a fresh install: no calls logged", 0, list.getAdapter().getCount());
		dial.findViewById(R.id.call_dial).performClick();
		// No activity starts within 500 ms.
		assertNull("no call starts", Host.next(dial, 500));
		assertEquals("", text(dial, R.id.numEditText_dial));
	}

	@Test
	public void unansweredIncomingUmCallIsAMissedCallWithBadgeAndLogRow() throws Exception {
		Calllog_DialActivity dial = openDialPad();
		assertTrue("it rings", peer.ring(me, 4343));
		Host.next(dial, 3000);
		// A stop (5) for the ringing ssid before any answer; the app counts it as missed, shows
		// the badge with 1 and logs a row of type 7.
		peer.control(me, 5, 4343);
		Host.until(() -> main.findViewById(R.id.unreadNum_call_layout_main).getVisibility() == View.VISIBLE, 3000);

		assertEquals(1, app.missedCallNum);
		assertEquals(View.VISIBLE, main.findViewById(R.id.unreadNum_call_layout_main).getVisibility());
		assertEquals("1", text(main, R.id.unreadNum_call_main));
		assertEquals(7, newestLogType());
	}

	/** Dials a number on tab 1 and returns the call screen it opens. */
	CallActivity call(String number) throws Exception {
		Calllog_DialActivity dial = openDialPad();
		dial(dial, number);
		dial.findViewById(R.id.call_dial).performClick();
		return (CallActivity) Host.next(dial, 3000);
	}

	@Test
	public void numberOfNoUmUserOffersInviteBySmsAndDontAskAgain() throws Exception {
		// This number is not registered on the server, so the app offers an SMS invitation.
		CallActivity call = call("13700000000");
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("the not-a-UM-user dialog", dialog);
		assertEquals(call.getString(R.string.can_not_call_unumer_prompt),
				((TextView) dialog.findViewById(R.id.offline_prompt_text)).getText().toString());
		((CheckBox) dialog.findViewById(R.id.checkBox_offline_dialog_view)).setChecked(true);
		// The checked box sets isDirectlyDial; the neutral button sends the invitation SMS to the
		// dialled number.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Host.run(100);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13700000000", sms.getDestinationAddress());
		assertEquals(call.getString(R.string.invite_sms), sms.getText());
		assertTrue(app.getSharedPreferences("UM2config", Context.MODE_PRIVATE).getBoolean("isDirectlyDial", false));

		// Next time the ordinary call is placed without asking.
		call = call("13700000000");
		// With isDirectlyDial set, the second try starts an ordinary ACTION_CALL with a tel: uri,
		// without the dialog.
		Host.until(() -> shadowOf(app).peekNextStartedActivity() != null, 3000);
		Intent phone = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, phone.getAction());
		assertEquals("tel:13700000000", phone.getDataString());
	}

	@Test
	public void offlineUmUserOffersAnOrdinaryCall() throws Exception {
		String number = "13600000000";
		// Registered but never signed in, so the server has no session for it: the app offers an
		// ordinary call.
		Calls.user(server, number);
		CallActivity call = call(number);
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("the offline dialog", dialog);
		assertEquals(call.getString(R.string.can_not_call_offlineumer_prompt),
				((TextView) dialog.findViewById(R.id.offline_prompt_text)).getText().toString());
		// The positive button places the ordinary call.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run(100);
		Intent phone = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, phone.getAction());
		assertEquals("tel:" + number, phone.getDataString());
	}

	@Test
	public void callBackByTheSavedDefaultWayIsRefusedUnpaidOpensRechargeAndIsPlacedWithABalance() throws Exception {
		// A stored defaultWay of 1 makes the call button take the call-back path; loadConfig
		// reloads it.
		app.getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit().putInt("defaultWay", 1).commit();
		app.loadConfig(app);
		Calllog_DialActivity dial = openDialPad();
		dial(dial, "13500000000");
		dial.findViewById(R.id.call_dial).performClick();
		Host.run(300);
		AlertDialog recharge = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("unpaid: the recharge dialog", recharge);
		assertEquals(app.getString(R.string.voip_balance_less), shadowOf(recharge).getMessage().toString());
		// With no balance, the server records no call-back.
		assertTrue(Calls.of(server).callBacks.isEmpty());

		// Its recharge button opens the recharge screen: no balance; a card is refused (no billing).
		recharge.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Activity pay = Host.next(dial, 2000);
		assertTrue(pay instanceof VoIPPayActivity);
		// A zero balance is shown as a double followed by the currency string, i.e. "0.0" with it.
		String none = 0.0 + app.getString(R.string.yuan);
		// An effectively final copy for the lambda, because pay is reassigned later.
		Activity unpaid = pay;
		Host.until(() -> none.equals(text(unpaid, R.id.balance_textView)), 5000);
		assertEquals(none, text(pay, R.id.balance_textView));
		((EditText) pay.findViewById(R.id.cardNo_edit)).setText("8800001");
		((EditText) pay.findViewById(R.id.cardPwd_edit)).setText("secret");
		((EditText) pay.findViewById(R.id.money_edit)).setText("3000");
		pay.findViewById(R.id.recharge_Button_voippay).performClick();
		Host.run(300);
		assertEquals(app.getString(R.string.can_not_pay_prompt), ShadowToast.getTextOfLatestToast());
		// The refused card adds no balance entry for me.
		assertNull(Calls.of(server).balances.get(me));

		// Paid (the test's own billing call): the recharge screen shows the balance and the call goes out.
		Calls.of(server).balances.put(me, 500);
		dial.findViewById(R.id.call_dial).performClick();
		Host.run(300);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		pay = Host.next(dial, 2000);
		// Waits until the balance query has come back to the app.
		Host.until(() -> app.voipBalance != 0, 5000);
		Host.run(100);
		assertEquals(500, app.voipBalance);
		assertEquals(5.0 + app.getString(R.string.yuan), text(pay, R.id.balance_textView));
		dial.findViewById(R.id.call_dial).performClick();
		Host.until(() -> app.getString(R.string.voip_call_prompt).equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(app.getString(R.string.voip_call_prompt), ShadowToast.getTextOfLatestToast());
		// The server records a call-back as umid, own number and dialled number joined by ':'.
		assertEquals(me + ":" + app.getSharedPreferences("UM2config", 0).getString("phoneNum", "") + ":13500000000",
				Calls.of(server).callBacks.get(0));
	}

	@Test
	public void dialPadFindsAContactByT9AndCallsByTheChosenWay() throws Exception {
		Calllog_DialActivity dial = openDialPad();
		// The digits 4, 2 and 6 are a T9 match for the contact added in signIn.
		dial(dial, "426");
		// The search starts 200 ms after the last digit.
		Host.run(1000);
		// Then waits up to 100 × 20 ms more for the search task to finish.
		for (int i = 0; i < 100 && dial.contactAdapter.searchTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Host.run(20);
		}
		ListView list = (ListView) dial.findViewById(R.id.calllog_dial_listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Han Meimei", ((TextView) row.findViewById(R.id.contactName_contact)).getText().toString());

		// A click on delete removes the last digit, "426" becomes "42"; a long click on 0 then
		// gives "+42".
		dial.findViewById(R.id.delNum_dial).performClick();
		assertEquals("42", text(dial, R.id.numEditText_dial));
		dial.findViewById(R.id.num0_dial).performLongClick();
		assertEquals("+42", text(dial, R.id.numEditText_dial));
		// A long click on call lists the call methods; item 1 starts an ordinary call to tel:+42.
		dial.findViewById(R.id.call_dial).performLongClick();
		AlertDialog methods = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(methods).clickOnItem(1);
		Intent phone = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, phone.getAction());
		assertEquals("tel:+42", phone.getDataString());
	}

	@Test
	public void mergedCallLogRefreshesDeletesClearsTheBadgeAndOpensOneContactsHistory() throws Exception {
		// Two stored missed calls; opening the tab resets the count to 0 and hides the badge.
		app.getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit().putInt("missedCallNum", 2).commit();
		app.loadConfig(app);
		CallLogDao dao = new CallLogDao(app);
		dao.open();
		dao.insertCallLog("Peer", peer.phone, 6, 30, System.currentTimeMillis() - 60000, 1000, 0);
		dao.close();
		Calllog_DialActivity dial = openDialPad();
		Host.run(100);
		assertEquals(0, app.missedCallNum);
		assertEquals(View.GONE, main.findViewById(R.id.unreadNum_call_layout_main).getVisibility());
		ListView list = (ListView) dial.findViewById(R.id.calllog_dial_listview);
		assertEquals(1, list.getAdapter().getCount());

		// A missed call lands in the phone's log: the tab follows.
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, "13400000000");
		call.put(CallLog.Calls.TYPE, 3);
		call.put(CallLog.Calls.DATE, System.currentTimeMillis());
		call.put(CallLog.Calls.DURATION, 0);
		// notifyChange makes the tab's observer reload, so the list grows from 1 to 2.
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
		app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		Host.run(100);
		assertEquals(2, list.getAdapter().getCount());

		// Newest first: the missed call, then the UM call.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run(100);
		assertEquals(1, list.getAdapter().getCount());
		Cursor system = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
		assertEquals(0, system.getCount());
		system.close();

		// The remaining UM row's details button opens that number's history, with its one call and
		// a call button.
		list.getAdapter().getView(0, null, list).findViewById(R.id.callogitem_detial_btn).performClick();
		Activity history = Host.next(dial, 2000);
		assertEquals(peer.phone, text(history, R.id.cell_num));
		assertEquals(1, ((ListView) history.findViewById(R.id.calllog_oneall_listview)).getAdapter().getCount());
		history.findViewById(R.id.btn_call).performClick();
		assertTrue("the history's call button calls", Host.next(history, 2000) instanceof CallActivity);
		assertNotNull("the call reaches the peer", peer.await(1, 5000));
	}

	@Test
	public void callLogAllAndMissedTabsListTheirCallsAndTheOlderLogListsUmRows() throws Exception {
		long now = System.currentTimeMillis();
		CallLogDao dao = new CallLogDao(app);
		dao.open();
		dao.insertCallLog("Peer", peer.phone, 6, 30, now - 4000, 1000, 0);
		dao.insertCallLog("Missed UM", "13500000007", 7, 0, now - 3000, 0, 0);
		dao.close();
		// Pairs of system call type and age in ms: type 1 at now - 2000 and type 3 at now - 1000,
		// numbers ending in 1 and 3.
		int[][] calls = { { 1, 2000 }, { 3, 1000 } };
		for (int[] c : calls) {
			ContentValues call = new ContentValues();
			call.put(CallLog.Calls.NUMBER, "1340000000" + c[0]);
			call.put(CallLog.Calls.TYPE, c[0]);
			call.put(CallLog.Calls.DATE, now - c[1]);
			call.put(CallLog.Calls.DURATION, 0);
			app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
		}
		Calllog_DialActivity dial = openDialPad();
		ListView list = (ListView) dial.findViewById(R.id.calllog_dial_listview);
		// Two app rows plus two system rows make 4.
		assertEquals(4, list.getAdapter().getCount());
		dial.findViewById(R.id.missedTab_callLog).performClick();
		// The missed tab keeps the system type 3 row and the app type 7 row, newest first: now -
		// 1000 before now - 3000.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("13400000003", ((CallRecord) list.getAdapter().getItem(0)).getNumber());
		assertEquals("13500000007", ((CallRecord) list.getAdapter().getItem(1)).getNumber());
		dial.findViewById(R.id.allTab_callLog).performClick();
		assertEquals(4, list.getAdapter().getCount());

		ActivityController<CallLogActivity> older = Robolectric.buildActivity(CallLogActivity.class).setup();
		assertEquals(4, ((ListView) older.get().findViewById(R.id.callLogList_callLog)).getAdapter().getCount());
		// Each tab switch reloads: the cursors it replaces are closed, and the screen closes cleanly.
		Cursor replaced = ((Cursor[]) ReflectionHelpers.getField(older.get(), "cursors"))[1];
		older.get().findViewById(R.id.missedTab_callLog).performClick();
		assertEquals(2, ((ListView) older.get().findViewById(R.id.callLogList_callLog)).getAdapter().getCount());
		assertTrue(replaced.isClosed());
		// Pausing, stopping and destroying must finish without errors.
		older.pause().stop().destroy();
	}

	@Test
	public void callingOnesOwnNumberWithTheCountryCodeShowsBusyAndNothingFollows() throws Exception {
		// The app's own number with the 86 prefix counts as the own number: the busy toast shows
		// at once.
		CallActivity call = call("86" + MY_PHONE + (nextPhone - 1));
		assertEquals(call.getString(R.string.opposite_is_busy_prompt), ShadowToast.getTextOfLatestToast());
		Host.run(1500);
		// After 1.5 s no lookup dialog follows.
		assertNull("no lookup of the number after the hang-up", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void p2pAttemptFindsTheCalleeDirectlyAndTheNatProbeReportsTheType() throws Exception {
		call(peer.phone);
		ByteBuffer request = peer.await(1, 5000);
		int ssid = request.getInt();
		// Answering (2) makes the app try to reach the callee directly.
		peer.control(me, 2, ssid);
		// The callee answers each direct hello (0xC9, 1) the app sends it.
		// The agent says hello once a second and is ready after three answers: slow machines need the time.
		boolean direct = false;
		long end = System.currentTimeMillis() + 15000;
		// Runs until the agent is ready or 15 s pass, answering each hello received in that time.
		while (System.currentTimeMillis() < end && app.audioCall.udpSender.getState() != AgentState.AgentisReady) {
			DatagramPacket p = peer.receive(200);
			// A hello is type 0xC9 with kind byte 1 at offset 9, after the type byte and two
			// umids; a sender port other than the server's means it came straight from the app.
			if (p != null && (p.getData()[0] & 0xff) == 0xC9 && p.getData()[9] == 1 && p.getPort() != server.getPort()) {
				direct = true;
				ByteBuffer hi = ByteBuffer.wrap(p.getData(), 10, 4).order(ByteOrder.LITTLE_ENDIAN);
				// The reply is kind 2 with the hello's 4 bytes from offset 10 echoed back, 14
				// bytes, to the sender's address.
				peer.udp.send(new DatagramPacket(packet(0xC9).putInt(peer.umid).putInt(me).put((byte) 2).putInt(hi.getInt()).array(), 14,
						p.getSocketAddress()));
			}
		}
		assertTrue("the app says hello to the callee's own address", direct);
		assertEquals(AgentState.AgentisReady, app.audioCall.udpSender.getState());

		// The probe against the STUN server on loopback finds a full-cone NAT and reports it to
		// the server under this umid.
		assertEquals(NatType.NAT_FullCone.ordinal(), NatChecker.natType);
		assertEquals(Integer.valueOf(NatType.NAT_FullCone.ordinal()), Calls.of(server).natTypes.get(me));
	}

	@Test
	public void callMissedWhileUnreachableComesWithTheNextHeartbeatAndIsAcked() throws Exception {
		openDialPad();
		// Cuts the app off the server, so the call request (1) with ssid 4545 cannot be delivered.
		Calls.disconnect(server, me);
		peer.control(me, 1, 4545);
		Host.run(200);

		assertEquals("kept for later", 1, Calls.of(server).offlineCalls(me).size());

		// The heartbeat alarm fires; the missed call is counted, then logged, on the app's
		// receiving thread.
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Fires the next scheduled alarm up to 10 times, with 300 ms of app time each, until the
		// newest log row is a missed call.
		for (int i = 0; i < 10 && newestLogType() != 7; i++) {
			shadowOf(alarms).getNextScheduledAlarm().operation.send();
			Host.run(300);
		}
		assertEquals(7, newestLogType());
		assertEquals(1, app.missedCallNum);
		// The app's acknowledgement empties the server's list of missed calls for this umid.
		assertTrue("acked", Calls.of(server).offlineCalls(me).isEmpty());
	}

	/** The type of the newest row of the app's call log, or -1. */
	int newestLogType() {
		CallLogDao dao = new CallLogDao(app);
		dao.open();
		Cursor rows = dao.queryAllCallLogs();
		// Reads the first row of queryAllCallLogs; -1 when there are none.
		int type = rows.moveToFirst() ? rows.getInt(rows.getColumnIndex("type")) : -1;
		rows.close();
		dao.close();
		return type;
	}

	@Test
	public void rechargeCardCreditsTheBalanceOnceAndTheBalanceIsStored() throws Exception {
		Calls.of(server).cards.put("8800001", "secret:3000");
		// A one-element array lets the lambda write the result.
		final int[] result = { -1 };
		app.recharge.listeners.put("test", (RechargeListener) r -> result[0] = r);
		app.sendVoIPRecharge((byte) 29, "8800001", "wrong", 3000);
		for (int i = 0; i < 50 && result[0] == -1; i++) {
			Host.run(20);
		}
		// The wrong password gives result 1 and the right one 0; the credit of 3000 then comes
		// back through the balance query.
		assertEquals(1, result[0]);
		result[0] = -1;
		app.sendVoIPRecharge((byte) 29, "8800001", "secret", 3000);
		for (int i = 0; i < 50 && result[0] == -1; i++) {
			Host.run(20);
		}
		assertEquals(0, result[0]);
		app.sendVoIPBalanceQuery();
		for (int i = 0; i < 50 && app.voipBalance == 0; i++) {
			Host.run(20);
		}
		assertEquals(3000, app.voipBalance);
		// The balance is also saved to the preferences as VoIPBalance.
		assertEquals(3000, app.getSharedPreferences("UM2config", Context.MODE_PRIVATE).getInt("VoIPBalance", 0));
	}

	@Test
	public void twoRequestsSentWhileTheConnectionIsStillConnectingShareIt() throws Exception {
		Calls.of(server).balances.put(me, 700);
		Host.closeConnection();
		// The connection count before the two requests; both are sent while the new connection is
		// still being made.
		int attempts = app.connectCount;
		final int[] result = { -1 };
		app.recharge.listeners.put("test", (RechargeListener) r -> result[0] = r);
		app.sendVoIPRecharge((byte) 29, "8800001", "wrong", 3000);
		app.sendVoIPBalanceQuery();
		assertTrue(Host.until(() -> result[0] == 1 && app.voipBalance == 700, 5000));
		// Both requests complete over a single new connection: the count rises by exactly one.
		assertEquals(1, app.connectCount - attempts);
	}
}
