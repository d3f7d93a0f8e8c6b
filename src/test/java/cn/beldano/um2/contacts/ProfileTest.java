/*
 * Checks the personal card screens against the phone server: the own profile edited and saved, a
 * stranger's card filled from the profile the server holds, and cards swapped with a second
 * client. A PresenceTest.Peer plays the other user over its socket. It stores profiles with type
 * 82 packets and reads and writes type 83 card packets, while the app side runs as Robolectric
 * activities. shareOwnCard and type lead the app into the send screen, and assertCardReaches reads
 * the sent card off the peer's socket.
 */
package cn.beldano.um2.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.beldano.um2.R;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.data.store.AreaDao;
import cn.beldano.um2.data.store.InfoBean;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.host.MediaPlayback;
import cn.beldano.um2.ui.MainActivity;
import cn.beldano.um2.ui.MoreAppActivity;
import cn.beldano.um2.ui.Personal_Card;
import cn.beldano.um2.ui.message.SendPersonalCard;
import cn.beldano.um2.ui.PersonalInfor_Edit_New2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import umserver.UmServer;

/** Cards and profiles: the own card edited and saved (82, 81), and a stranger's card (100). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * The phone server for one test, started before it and stopped after it.
	 */
	UmServer server;

	@Before
	public void startServer() throws Exception {
		server = Host.startPhone();
		MediaPlayback.allow();
		// The card screen in front is static app state that outlives a test: each starts with none.
		Personal_Card.current = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Builds a Personal_Card with the given tag, and with the InfoBean under the "data" extra when
	 * one is given. setup takes the screen through create, start and resume.
	 */
	private static Personal_Card card(String tag, InfoBean data) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Personal_Card.class).putExtra(Personal_Card.TAG, tag);
		if (data != null) {
			intent.putExtra("data", data);
		}
		return Robolectric.buildActivity(Personal_Card.class, intent).setup().get();
	}

	@Test
	public void ownCardEditedIsSavedOnTheServerAndShownOnTheCard() throws Exception {
		AddressBookTest.signIn(10500, "13800000005");
		ActivityController<Personal_Card> own = Robolectric.buildActivity(Personal_Card.class,
				new Intent(RuntimeEnvironment.getApplication(), Personal_Card.class).putExtra(Personal_Card.TAG, "OthersActivity")).setup();
		// Pausing the own card before the editor opens lets the later resume show what the editor
		// saved.
		own.pause();
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), PersonalInfor_Edit_New2.class).putExtra("mobilephone", "13800000005");
		PersonalInfor_Edit_New2 editor = Robolectric.buildActivity(PersonalInfor_Edit_New2.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.value1)).setText("张三");
		((EditText) editor.findViewById(R.id.value6)).setText("Acme");
		// Saving through the title bar's right button must show 保存成功！, put the new name into MyApp
		// and close the editor.
		editor.findViewById(R.id.titlebar_right_button).performClick();
		Host.run(800);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("张三", MyApp.instance.name);
		assertTrue(editor.isFinishing());

		// Resuming the paused card makes it show the saved profile: both the name and the company
		// must appear.
		own.resume();
		Host.run(800);
		String screen = Host.screenText(own.get());
		assertTrue(screen, screen.contains("张三") && screen.contains("Acme"));

		AreaDao areas = new AreaDao(RuntimeEnvironment.getApplication());
		// The DAO is opened before the query and closed after it. The picker's area table must
		// already hold its rows, such as 深圳市 under serial 19.
		areas.open();
		assertTrue("the province and city picker's table", areas.queryNamesByFserialno(19).contains("深圳市"));
		areas.close();
	}

	@Test
	public void strangersCardComesFromTheirProfile() throws Exception {
		PresenceTest.Peer li = new PresenceTest.Peer(server, "13800000011");
		byte[] profile = "李四:0:工程师:Acme:北京:13800000011::::0::::".getBytes(StandardCharsets.UTF_8);
		// The allocation is exactly the header plus the record. The header is 10 bytes: 1 for the
		// type, 4 for the umid, 1 for the sub-type and 4 for the record's length.
		li.send(ByteBuffer.allocate(10 + profile.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 82).putInt(li.umid)
				.put((byte) 0).putInt(profile.length).put(profile));
		// Reading li's next packet before the app signs in means the server has taken the profile
		// first.
		li.read();
		AddressBookTest.signIn(10500, "13800000005");
		InfoBean found = new InfoBean();
		found.setSort(li.umid);
		found.setCode("");
		// With only the umid set, the "search" card must fill its name, company, job and phone
		// from the profile li stored on the server.
		Personal_Card stranger = card("search", found);
		Host.run(800);
		String screen = Host.screenText(stranger);
		assertTrue(screen, screen.contains("李四") && screen.contains("Acme") && screen.contains("工程师")
				&& screen.contains("13800000011"));
	}

	/**
	 * Stores a record for umid through peer as a type 82 packet, 10 header bytes plus the UTF-8
	 * record. It then reads the peer's next packet before returning, so the server has handled the
	 * save.
	 */
	private static void saveProfile(PresenceTest.Peer peer, int umid, String record) throws Exception {
		byte[] profile = record.getBytes(StandardCharsets.UTF_8);
		peer.send(ByteBuffer.allocate(10 + profile.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 82).putInt(umid)
				.put((byte) 0).putInt(profile.length).put(profile));
		peer.read();
	}

	@Test
	public void nameComesAtLoginAndCardsAreExchanged() throws Exception {
		PresenceTest.Peer li = new PresenceTest.Peer(server, "13800000011");
		// Two records go in: one for the app's own user, 10500, which the app must fetch as its
		// name at login, and one for li, used for the card.
		saveProfile(li, 10500, "张三:0:经理:Beta:上海:13800000005::::0::::");
		saveProfile(li, li.umid, "李四:0:工程师:Acme:北京:13800000011::::0::::");
		li.login();
		AddressBookTest.signIn(10500, "13800000005");
		// Polls at most 60 times, 50 ms apart, 3 s in all, and stops early once the name has
		// arrived.
		for (int i = 0; i < 60 && !"张三".equals(MyApp.instance.name); i++) {
			Host.run(50);
		}
		assertEquals("the name asked for at login", "张三", MyApp.instance.name);

		InfoBean found = new InfoBean();
		found.setSort(li.umid);
		found.setCode("李四");
		Personal_Card stranger = card("search", found);
		Host.run(300);
		stranger.findViewById(R.id.share_btn).performClick();
		// Other packets can reach li before the request, so the loop drops each one whose type
		// byte is not 83.
		ByteBuffer request = li.read();
		while (request.get(0) != 83) {
			request = li.read();
		}
		// Past the type byte the request carries the sender 10500, the receiver li and sub-type 1,
		// a request rather than a card.
		request.position(1);
		assertEquals(10500, request.getInt());
		assertEquals(li.umid, request.getInt());
		assertEquals("a card request", 1, request.get());

		byte[] name = "李四".getBytes(StandardCharsets.UTF_8);
		byte[] cardText = "李四:0:工程师:Acme:北京:13800000011::::0:::::".getBytes(StandardCharsets.UTF_8);
		// Sized as 19 fixed bytes plus the two texts: type 1, two umids 8, sub-type 1, an int 4,
		// the name's length 1 and the card's length 4. The name's length is a single byte, so the
		// name must stay under 256 UTF-8 bytes; "李四" takes 6.
		li.send(ByteBuffer.allocate(19 + name.length + cardText.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 83)
				.putInt(li.umid).putInt(10500).put((byte) 0).putInt(7).put((byte) name.length).put(name)
				.putInt(cardText.length).put(cardText));
		// After a second the card must be stored as a row of messageDetailTable holding li's
		// number and name. The whole table is dumped into the failure message so a mismatch shows
		// what was stored.
		Host.run(1000);
		android.database.Cursor c = new cn.beldano.um2.data.DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select * from messageDetailTable", null);
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			for (int k = 0; k < c.getColumnCount(); k++) {
				rows.append(c.getColumnName(k)).append('=').append(c.getString(k)).append(' ');
			}
			rows.append('\n');
		}
		assertTrue(rows.toString(), rows.toString().contains("13800000011") && rows.toString().contains("李四"));
	}

	/** Signs in as 10500, whose card only the server holds, and shares it: the send screen. */
	private SendPersonalCard shareOwnCard(PresenceTest.Peer li) throws Exception {
		saveProfile(li, 10500, "张三:0:经理:Beta:上海:13800000005::::0::::");
		li.login();
		// A 5 s read timeout on li's socket makes a card that never comes fail the read instead of
		// hanging the test.
		li.socket.setSoTimeout(5000);
		MainActivity main = AddressBookTest.signIn(10500, "13800000005");
		// The own name comes from the server during login. Waiting for it makes sure the server's
		// profile has reached the phone before the card is opened.
		assertTrue("the name asked for at login", Host.until(() -> "张三".equals(MyApp.instance.name), 3000));
		main.findViewById(R.id.more_main).performClick();
		Host.run(300);
		MoreAppActivity more = (MoreAppActivity) main.getLocalActivityManager().getActivity("More");
		((AdapterView<?>) more.findViewById(R.id.app_gridlist)).performItemClick(null, 1, 1);
		Personal_Card own = Robolectric.buildActivity(Personal_Card.class, shadowOf(more).getNextStartedActivity()).setup().get();
		assertTrue("the server's card is shown", Host.until(() -> Host.screenText(own).contains("张三"), 3000));
		own.findViewById(R.id.share_btn).performClick();
		SendPersonalCard send = (SendPersonalCard) Host.next(own, 2000);
		send.findViewById(R.id.editTipsPanel).performClick();
		return send;
	}

	private static void type(SendPersonalCard send, String text) throws Exception {
		EditText to = (EditText) send.findViewById(R.id.contact);
		for (char key : text.toCharArray()) {
			// Adds one character at a time, so the field's text listeners fire once per key, as
			// with real typing.
			to.append(String.valueOf(key));
		}
		// The suggestions follow the typed text half a second after the last key.
		Host.run(600);
	}

	/** The card that li receives from 10500. */
	private static void assertCardReaches(PresenceTest.Peer li) throws Exception {
		ByteBuffer in = li.read();
		// Drops each packet until one of type 83, then checks it runs from 10500 to li with
		// sub-type 0: a card, not a request.
		while (in.get(0) != 83) {
			in = li.read();
		}
		in.position(1);
		assertEquals(10500, in.getInt());
		assertEquals(li.umid, in.getInt());
		assertEquals("a card", 0, in.get());
	}

	@Test
	public void ownCardNeverStoredOnThePhoneIsSentToATypedNumber() throws Exception {
		PresenceTest.Peer li = new PresenceTest.Peer(server, "13800000011");
		SendPersonalCard send = shareOwnCard(li);
		// The number is not a phone contact, so the card can reach li only through the typed
		// number.
		type(send, "13800000011");
		send.findViewById(R.id.btn_send).performClick();
		assertCardReaches(li);
	}

	@Test
	public void deletingAnInvalidNumbersChipKeepsTheValidRecipient() throws Exception {
		PresenceTest.Peer li = new PresenceTest.Peer(server, "13800000011");
		SendPersonalCard send = shareOwnCard(li);
		EditText to = (EditText) send.findViewById(R.id.contact);
		// Each number is taken as a recipient when the input loses focus.
		type(send, "13800000011");
		to.getOnFocusChangeListener().onFocusChange(to, false);
		type(send, "123");
		to.getOnFocusChangeListener().onFocusChange(to, false);
		// Delete on the empty input marks the last chip, then removes it.
		KeyEvent delete = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
		// The first delete marks the last chip, "123", and the second removes it. The valid
		// 13800000011 chip must survive and still get the card.
		send.onKeyDown(KeyEvent.KEYCODE_DEL, delete);
		send.onKeyDown(KeyEvent.KEYCODE_DEL, delete);
		send.findViewById(R.id.btn_send).performClick();
		assertCardReaches(li);
	}
}
