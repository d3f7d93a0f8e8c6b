/*
 * Exercises card exchange messages (type 83) between the app's user and peers on the server under
 * Robolectric. startServer clears static screen instances, logs in peer li and uploads the user's
 * profile so the name arrives at login. card builds and sends an 83 from a peer, and next83 reads
 * that peer's next 83 and leaves the buffer at its type byte for the test to walk field by field.
 * Tests sign in, wait for MyApp.instance.name, then send requests or answers and check the app's
 * replies on the peer socket or their effects on screen and in the phone's contacts.
 */
package cn.beldano.um2.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.CallRecord2;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.host.MediaPlayback;
import cn.beldano.um2.ui.MainActivity;
import cn.beldano.um2.ui.MessageActivity_Ver3;
import cn.beldano.um2.ui.Personal_Card;
import cn.beldano.um2.ui.message.Message_Request;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import umserver.UmServer;

/** Card exchange between two umids (83): a request answered from the request list, a received card saved. */
@RunWith(RobolectricTestRunner.class)
public class CardExchangeTest {
	static final int ME = 10500;
	static final String MY_PHONE = "13800000005";
	UmServer server;
	PresenceTest.Peer li;

	@Before
	public void startServer() throws Exception {
		server = Host.startPhone();
		MediaPlayback.allow();
		// These static instances outlive a test; clearing them keeps an earlier test's screens
		// from being read as this test's.
		Personal_Card.current = null;
		MessageActivity_Ver3.instance = null;
		Message_Request.instance = null;
		li = new PresenceTest.Peer(server, "13800000011");
		li.login();
		// With a 5 s read timeout, a reply that never comes makes the read throw instead of
		// hanging the test.
		li.socket.setSoTimeout(5000);
		// The app's user has a name on the server: it comes at login.
		byte[] profile = "张三:0:经理:Beta:上海:13800000005::::0::::".getBytes(StandardCharsets.UTF_8);
		// Uploaded for ME, not li: 1 type byte, 4-byte umid, kind 0, 4-byte length, then the text.
		li.send(ByteBuffer.allocate(10 + profile.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 82).putInt(ME)
				.put((byte) 0).putInt(profile.length).put(profile));
		// Blocks for the server's reply so the profile is stored before any sign-in.
		li.read();
	}

	@After
	public void stopServer() throws Exception {
		li.socket.close();
		server.stop();
	}

	/** Li's 83 of the given type to the app's user: card id 7, then the type's fields. */
	private void card(int type, String name, String card, int status) throws Exception {
		card(li, type, name, card, status);
	}

	/**
	 * The header is 14 bytes: 83, sender umid, receiver ME, type, request id 7. Type 2 adds one
	 * status byte (15); type 1 a one-byte name length and the name (15 + n); any other type also a
	 * 4-byte card length and the card (19 + n + c). A type 1 with a 10-byte name is 25 bytes.
	 */
	private static void card(PresenceTest.Peer li, int type, String name, String card, int status) throws Exception {
		byte[] n = name.getBytes(StandardCharsets.UTF_8);
		byte[] c = card.getBytes(StandardCharsets.UTF_8);
		ByteBuffer b = ByteBuffer.allocate(type == 2 ? 15 : type == 1 ? 15 + n.length : 19 + n.length + c.length)
				.order(ByteOrder.LITTLE_ENDIAN).put((byte) 83).putInt(li.umid).putInt(ME).put((byte) type).putInt(7);
		if (type == 2) {
			b.put((byte) status);
		} else {
			b.put((byte) n.length).put(n);
			if (type != 1) {
				b.putInt(c.length).put(c);
			}
		}
		li.send(b);
	}

	/** The next 83 Li gets, from its type byte on. */
	private ByteBuffer next83() throws Exception {
		return next83(li);
	}

	private static ByteBuffer next83(PresenceTest.Peer li) throws Exception {
		ByteBuffer in = li.read();
		// Skips other traffic the peer receives until a packet whose first byte is 83.
		while (in.get(0) != 83) {
			in = li.read();
		}
		// Relative reads from position 1 consume and check sender ME and receiver li, so the
		// caller starts at the type byte.
		in.position(1);
		assertEquals(ME, in.getInt());
		assertEquals(li.umid, in.getInt());
		return in;
	}

	private static String str(ByteBuffer in, int len) {
		// Reads len bytes from the current position, advancing past them.
		byte[] b = new byte[len];
		in.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	@Test
	public void requestsShowInTheRequestListAndAreAcceptedWithTheOwnCardOrRefused() throws Exception {
		PresenceTest.Peer wang = new PresenceTest.Peer(server, "13800000022");
		wang.login();
		wang.socket.setSoTimeout(5000);
		MainActivity main = AddressBookTest.signIn(ME, MY_PHONE);
		// Up to 60 × 50 ms for the login to deliver the uploaded profile name, from which the own
		// card is built.
		for (int i = 0; i < 60 && !"张三".equals(MyApp.instance.name); i++) {
			Host.run(50);
		}
		card(1, "李四:0:Acme:北京", "", 0);
		Host.run(100);
		// Both peers send request id 7; the app must tell the requests apart by sender, not by id.
		card(wang, 1, "王五:1:Beta:上海", "", 0);
		main.findViewById(R.id.message_main).performClick();
		Host.run(500);
		MessageActivity_Ver3 list = MessageActivity_Ver3.instance;
		String shown = Host.screenText(main);
		assertTrue(shown, shown.contains("名片请求消息"));
		ListView rows = (ListView) list.findViewById(R.id.messageList_message);
		int row = 0;
		// Walks to the summary row with flag 2, the one that opens the request list.
		while (((CallRecord2) rows.getItemAtPosition(row)).getFlag() != 2) {
			row++;
		}
		rows.performItemClick(rows.getChildAt(row), row, row);
		Activity requests = Host.next(list, 2000);
		assertTrue(String.valueOf(requests), requests instanceof Message_Request);
		shown = Host.screenText(requests);
		assertTrue(shown, shown.contains("名片请求消息") && shown.contains("李四") && shown.contains("UM:" + li.umid));

		ListView asks = (ListView) requests.findViewById(R.id.list);
		// Accepting li's row makes the app send li two 83s: a type 2 answer to request 7 with
		// status 0, then a type 3 carrying its own card.
		asks.getChildAt(0).findViewById(R.id.btn_yes).performClick();
		ByteBuffer answer = next83();
		assertEquals("the answer", 2, answer.get());
		assertEquals("to request 7", 7, answer.getInt());
		assertEquals("accepted", 0, answer.get());
		ByteBuffer own = next83();
		assertEquals("the own card", 3, own.get());
		assertEquals(7, own.getInt());
		// The card is a one-byte name length and the name, then a 4-byte length and the
		// colon-separated text starting with the name and holding the phone.
		assertEquals("张三", str(own, own.get()));
		String text = str(own, own.getInt());
		assertTrue(text, text.startsWith("张三:") && text.contains(":" + MY_PHONE + ":"));
		Host.run(200);
		// Once answered, the row no longer shows its accept button.
		assertTrue("answered: no buttons", asks.getChildAt(0).findViewById(R.id.btn_yes).getVisibility() != android.view.View.VISIBLE);

		// Refusing the second row answers wang alone, with status 1.
		asks.getChildAt(1).findViewById(R.id.btn_no).performClick();
		ByteBuffer refused = next83(wang);
		assertEquals("the answer", 2, refused.get());
		assertEquals(7, refused.getInt());
		assertEquals("refused", 1, refused.get());
		wang.socket.close();
	}

	@Test
	public void requestWithALongCompanyAndAddressShowsInTheRequestList() throws Exception {
		MainActivity main = AddressBookTest.signIn(ME, MY_PHONE);
		// Sends only once the server holds a session for ME, so the request reaches a signed-in
		// app.
		assertTrue("logged in", Host.until(() -> server.sessions.containsKey(ME), 5000));
		// name:sex:company:address is 130 bytes in UTF-8: its length byte is above 127.
		card(1, "李四:0:北京星辰信息技术有限公司:北京市海淀区中关村大街二十七号中关村大厦十五层一五零八室", "", 0);
		main.findViewById(R.id.message_main).performClick();
		assertTrue(Host.screenText(main), Host.until(() -> Host.screenText(main).contains("名片请求消息"), 3000));
		ListView rows = (ListView) MessageActivity_Ver3.instance.findViewById(R.id.messageList_message);
		int row = 0;
		while (((CallRecord2) rows.getItemAtPosition(row)).getFlag() != 2) {
			row++;
		}
		rows.performItemClick(rows.getChildAt(row), row, row);
		Activity requests = Host.next(MessageActivity_Ver3.instance, 2000);
		String shown = Host.screenText(requests);
		assertTrue(shown, shown.contains("李四") && shown.contains("UM:" + li.umid));
	}

	@Test
	public void cardReceivedForAnAcceptedRequestIsSavedInTheContacts() throws Exception {
		// The own card was never shown, so none is stored on the phone: it is built from the name.
		AddressBookTest.signIn(ME, MY_PHONE);
		for (int i = 0; i < 60 && !"张三".equals(MyApp.instance.name); i++) {
			Host.run(50);
		}

		// Status 0 is the accepting answer; the app's reply to it is its own card under request id
		// 7.
		card(2, "", "", 0);
		ByteBuffer own = next83();
		assertEquals("the own card for the accepted request", 3, own.get());
		assertEquals(7, own.getInt());
		assertEquals("张三", str(own, own.get()));
		String text = str(own, own.getInt());
		assertTrue(text, text.startsWith("张三:") && text.contains(":" + MY_PHONE + ":"));

		// A type 3 delivers li's card: the name field, then the text with the phone in sixth
		// place.
		card(3, "李四", "李四:0:工程师:Acme:北京:13800000011::::0:::::", 0);
		Cursor c = null;
		// Polls the phone's contacts up to 40 × 50 ms for a row with the card's number, closing
		// each empty cursor before the next query.
		for (int i = 0; i < 40; i++) {
			Host.run(50);
			c = RuntimeEnvironment.getApplication().getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.DISPLAY_NAME }, Phone.NUMBER + "=?", new String[] { "13800000011" }, null);
			if (c.moveToFirst()) {
				break;
			}
			c.close();
		}
		assertTrue("saved in the contacts", c.moveToFirst());
		// The saved contact's display name is the card's name field.
		assertEquals("李四", c.getString(0));
		c.close();
	}
}
