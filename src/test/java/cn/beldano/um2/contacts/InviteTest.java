/*
 * Tests the invite and picker screens on a phone connected to a local server started for each
 * test, with Bob and Carl always in the phone's contacts. The static screen fields
 * MessageActivity_Ver3.instance and Personal_Card.current are cleared before each test, since they
 * would otherwise keep a previous test's screen. Activities started for a result are built by hand
 * from the recorded intent, and their result is handed back with receiveResult. What the app sends
 * is read back either from the SMS shadow or from a Peer socket that plays the other user. tap
 * selects list rows by shown text and choose selects them by adapter item.
 */
package cn.beldano.um2.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import cn.beldano.um2.R;
import cn.beldano.um2.host.ContactsProvider;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.ui.ActivateActivity;
import cn.beldano.um2.ui.CreateMessageActivity_New1;
import cn.beldano.um2.ui.InviteActivity;
import cn.beldano.um2.ui.MainActivity;
import cn.beldano.um2.ui.MessageActivity_Ver3;
import cn.beldano.um2.ui.MessageDetailActivity;
import cn.beldano.um2.ui.MutilSelectPeopleActivity;
import cn.beldano.um2.ui.PersonalCardSelectActivity;
import cn.beldano.um2.ui.Personal_Card;
import cn.beldano.um2.ui.PersonalInfor_Edit_New2;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import umserver.UmServer;

/** Invite by SMS after the first activation, and the pickers: people, cards, province and city. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
	/**
	 * Started in startServer and stopped in stopServer for every test.
	 */
	UmServer server;

	@Before
	public void startServer() throws Exception {
		server = Host.startPhone();
		MessageActivity_Ver3.instance = null;
		Personal_Card.current = null;
		// Two phone contacts that every test can pick from.
		ContactsProvider.add(RuntimeEnvironment.getApplication(), "Bob", "13900000022");
		ContactsProvider.add(RuntimeEnvironment.getApplication(), "Carl", "13900000033");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Taps the row showing the name. */
	private static void tap(ListView list, String name) {
		// Only rows attached to the list are searched, so a name scrolled out of view is reported
		// as missing.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i)).contains(name)) {
				// Child index i is passed as both position and id, which holds only while the
				// first visible row is position 0.
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		// Failing here keeps a missing row from surfacing later as a confusing assertion.
		throw new AssertionError(name + " not in the list");
	}

	private static String text(android.view.View v) {
		// A TextView yields its own text; a ViewGroup yields its children's text recursively, each
		// followed by a newline.
		if (v instanceof android.widget.TextView) {
			return ((android.widget.TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		// The instanceof test in the condition ends the loop at once for a view that is neither
		// kind, which then yields an empty string.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((android.view.ViewGroup) v).getChildAt(i))).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void firstActivationOpensTheInviteAndTheTickedContactGetsTheSms() throws Exception {
		AddressBookTest.signIn(10500, "13800000005");
		// The agreement screen hands the activation result (0) on to the activation screen.
		ActivateActivity activate = Robolectric.buildActivity(ActivateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivateActivity.class).putExtra("activateResult", 0)).create().get();
		// It ends in onCreate, so Android never resumes it (Robolectric's setup() would).
		assertTrue(activate.isFinishing());
		// The next screen started by the finished activation screen, waited for up to 2 seconds.
		InviteActivity invite = (InviteActivity) Host.next(activate, 2000);
		Host.run(300);
		ListView list = (ListView) invite.findViewById(R.id.contactList_invite);
		// Ticking one contact, Carl, makes the confirm button read "确定(1)".
		tap(list, "Carl");
		assertTrue(Host.screenText(invite), Host.screenText(invite).contains("确定(1)"));
		invite.findViewById(R.id.inviteButton_invite).performClick();
		Host.run(300);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// A text may be sent whole or in parts, so the destination is taken from whichever send
		// the shadow recorded.
		String to = sms.getLastSentTextMessageParams() != null ? sms.getLastSentTextMessageParams().getDestinationAddress()
				: sms.getLastSentMultipartTextMessageParams().getDestinationAddress();
		assertEquals("13900000033", to);
		Host.run(1000);
		// Within the extra second, the invite screen moves on to the main screen.
		assertTrue("then the main screen", Host.next(invite, 500) instanceof MainActivity);
	}

	@Test
	public void pickedPeopleGoToTheComposerAndAPickedCardToTheChat() throws Exception {
		MainActivity main = AddressBookTest.signIn(10500, "13800000005");
		PresenceTest.Peer li = new PresenceTest.Peer(server, "13800000011");
		// li logs in, so messages addressed to it arrive on its socket.
		li.login();
		// Reads on li's socket fail after 5 seconds instead of blocking the test.
		li.socket.setSoTimeout(5000);

		main.findViewById(R.id.message_main).performClick();
		Host.run(200);
		MessageActivity_Ver3.instance.findViewById(R.id.titlebar_right_button).performClick();
		CreateMessageActivity_New1 composer = (CreateMessageActivity_New1) Host.next(MessageActivity_Ver3.instance, 2000);
		composer.findViewById(R.id.add_contact).performClick();
		// The people picker is started for a result; its intent is taken from the shadow and the
		// picker is built by hand.
		ShadowActivity.IntentForResult ask = shadowOf(composer).getNextStartedActivityForResult();
		MutilSelectPeopleActivity people = Robolectric.buildActivity(MutilSelectPeopleActivity.class, ask.intent).setup().get();
		ListView list = (ListView) people.findViewById(R.id.list);
		tap(list, "Bob");
		tap(list, "Carl");
		people.findViewById(R.id.titlebar_right_button).performClick();
		// The picker's result code and intent go back to the composer, as Android would deliver
		// them.
		shadowOf(composer).receiveResult(ask.intent, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
		Host.run(200);
		String shown = Host.screenText(composer);
		assertTrue(shown, shown.contains("Bob") && shown.contains("Carl"));

		Intent chatStart = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
				.putExtra("number", "13800000011").putExtra("name", "Li").putExtra("umid", li.umid).putExtra("status", 0);
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, chatStart).setup().get();
		((android.widget.GridView) chat.findViewById(R.id.expressionGridView_messageDetail)).performItemClick(null, 3, 3);
		// Item 3 of the chat's expression grid starts the card picker for a result.
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		PersonalCardSelectActivity cards = Robolectric.buildActivity(PersonalCardSelectActivity.class, pick.intent).setup().get();
		tap((ListView) cards.findViewById(R.id.personalcardselcted_listview), "Bob");
		cards.findViewById(R.id.personcardselect_selected_btn).performClick();
		// The picker reports the picked card with result code 2, and the chat then receives it.
		assertEquals(2, shadowOf(cards).getResultCode());
		shadowOf(chat).receiveResult(pick.intent, 2, shadowOf(cards).getResultIntent());

		ByteBuffer in = li.read();
		// Frames of other types that reach li first are skipped until one arrives whose first byte
		// is 83.
		while (in.get(0) != 83) {
			in = li.read();
		}
		// Offset 9 skips the type byte and two 4-byte ints. After that come a 0 byte, an unchecked
		// 4-byte int, a 1-byte length and that many bytes of UTF-8 name, for example 3 bytes for
		// "Bob".
		in.position(9);
		assertEquals("a card", 0, in.get());
		in.getInt();
		byte[] name = new byte[in.get()];
		in.get(name);
		assertEquals("Bob", new String(name, StandardCharsets.UTF_8));
		li.socket.close();
	}

	/** The dialog's list row showing the name, clicked. */
	private static void choose(ListView list, String name) {
		// Items are compared to the name with equals, so the adapter must hold plain strings.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				// Clicks by position without a view, so the row need not be laid out.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not in " + list.getAdapter().getCount() + " rows");
	}

	@Test
	public void chinaOnTheOwnCardAsksProvinceThenItsCityForTheRegionField() throws Exception {
		PresenceTest.Peer li = new PresenceTest.Peer(server, "13800000011");
		byte[] profile = "张三:0:经理:Beta:上海:13800000005::::0::::".getBytes(StandardCharsets.UTF_8);
		// The frame is 10 + record length bytes: type, a 4-byte umid, a 0 byte, a 4-byte length,
		// then the record. li saves this profile for umid 10500, the account signed in below.
		li.send(ByteBuffer.allocate(10 + profile.length).order(java.nio.ByteOrder.LITTLE_ENDIAN).put((byte) 82).putInt(10500)
				.put((byte) 0).putInt(profile.length).put(profile));
		// Consumes the server's reply, so a later read does not get it.
		li.read();
		AddressBookTest.signIn(10500, "13800000005");
		ActivityController<Personal_Card> own = Robolectric.buildActivity(Personal_Card.class,
				new Intent(RuntimeEnvironment.getApplication(), Personal_Card.class).putExtra(Personal_Card.TAG, "OthersActivity")).setup();
		// Runs the pause and resume steps once more on the already resumed card.
		own.pause().resume();
		Host.run(500);
		own.get().findViewById(R.id.titlebar_right_button).performClick();
		// The title bar button opens a popup menu, and the menu's first item starts the editor.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		menu.performItemClick(null, 0, 0);
		PersonalInfor_Edit_New2 editor = (PersonalInfor_Edit_New2) Host.next(own.get(), 2000);
		editor.findViewById(R.id.value5).performClick();
		Dialog countries = ShadowDialog.getLatestDialog();
		// Choosing 中国 and confirming replaces the country dialog with the province and city
		// dialog.
		choose((ListView) countries.findViewById(R.id.list_left), "中国");
		countries.findViewById(R.id.btn_sure).performClick();
		Dialog areas = ShadowDialog.getLatestDialog();
		ListView provinces = (ListView) areas.findViewById(R.id.list_left);
		// China has 34 rows in the left list.
		assertEquals("provinces, regions and municipalities", 34, provinces.getAdapter().getCount());
		choose(provinces, "广东省");
		ListView cities = (ListView) areas.findViewById(R.id.list_right);
		// Picking 广东省 fills the right list with its 21 cities.
		assertEquals("its cities", 21, cities.getAdapter().getCount());
		choose(cities, "深圳市");
		areas.findViewById(R.id.btn_sure).performClick();
		// The field shows the province and the city joined by one space.
		assertEquals("广东省 深圳市", ((EditText) editor.findViewById(R.id.value5)).getText().toString());
	}
}
