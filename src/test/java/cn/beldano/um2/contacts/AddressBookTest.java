/*
 * Drives the app's address book tab under Robolectric against a phone server that each test starts
 * and stops. Each test seeds phone contacts through ContactsProvider, then signs in with signIn,
 * which writes the saved config and follows the launcher through to MainActivity. It then reads
 * the screen through Host.screenText or fakes touches and clicks on it. Static state, such as the
 * open card and the once-per-process prompt flag, is reset around tests so that one test's screens
 * do not leak into the next.
 */
package cn.beldano.um2.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldano.um2.R;
import cn.beldano.um2.data.DeviceProfile;
import cn.beldano.um2.data.MyApp;
import cn.beldano.um2.host.ContactsProvider;
import cn.beldano.um2.host.Host;
import cn.beldano.um2.host.SmsGateway;
import cn.beldano.um2.ui.ActivateActivity;
import cn.beldano.um2.ui.ActivateMainActivity;
import cn.beldano.um2.ui.AddressBookActivity;
import cn.beldano.um2.ui.AddressBookActivity_Ver3;
import cn.beldano.um2.ui.MainActivity;
import cn.beldano.um2.ui.Personal_Card;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import umserver.UmServer;

/** The address book tab: phone contacts, presence, letters, search and the contact actions. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
	/**
	 * The phone server for one test, created before it and stopped after it.
	 */
	UmServer server;

	@Before
	public void startServer() throws Exception {
		server = Host.startPhone();
	}

	@After
	public void stopServer() {
		server.stop();
		// The card opened here stays static app state: the tests after this one start with none.
		Personal_Card.current = null;
	}

	/** A returning user signed in: the main tabs, the address book in front. */
	static MainActivity signIn(int umid, String phone) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("UM2config", Context.MODE_PRIVATE).edit().putBoolean("isShowGuidePage", false)
				.putBoolean("isActivated", true).putInt("UMid", umid).putString("phoneNum", phone).commit();
		// MyApp rereads the config only after the write and before the launcher is built, so the
		// launcher starts from the signed-in values just stored.
		MyApp.instance.loadConfig(MyApp.instance);
		Activity launcher = Robolectric.buildActivity(ActivateMainActivity.class).setup().get();
		// The launcher must hand over to the activation screen within 5 s, and that screen to
		// MainActivity within 10 s. A different next screen fails the test at the cast.
		ActivateActivity activate = (ActivateActivity) Host.next(launcher, 5000);
		MainActivity main = (MainActivity) Host.next(activate, 10000);
		// Half a second of the app's loop lets the tabs and the address book finish starting
		// before the caller reads them.
		Host.run(500);
		return main;
	}

	@Test
	public void phoneContactsShowWithLettersAndSearchNarrowsThemAndAddOpensTheEditor() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ContactsProvider.add(app, "Alice", "13800000011");
		ContactsProvider.add(app, "Bob", "13900000022");
		signIn(10500, "13800000005");
		AddressBookActivity_Ver3 book = AddressBookActivity_Ver3.instance;
		Host.run(300);
		String screen = Host.screenText(book);
		// Before any search, each contact sits under a header for its initial, in letter order,
		// and the count line counts both seeded contacts.
		assertTrue(screen, screen.contains("共2个联系人") && screen.contains("A\nAlice\nB\nBob"));

		((EditText) book.findViewById(R.id.searchBox_addressBook)).setText("Bob");
		Host.run(300);
		screen = Host.screenText(book);
		assertTrue(screen, screen.contains("Bob") && !screen.contains("Alice"));
		shadowOf((ListView) book.findViewById(R.id.contactsList_addressBook)).performItemClick(1);
		// The click must open a Personal_Card within 2 s, showing Bob's name and the number seeded
		// for him.
		Activity card = Host.next(book, 2000);
		assertTrue(card instanceof Personal_Card);
		screen = Host.screenText(card);
		assertTrue(screen, screen.contains("Bob") && screen.contains("13900000022"));

		// The title bar's right button hands adding over to the phone's own contact editor. Only
		// the started intent is checked: an insert on the contacts URI, never run.
		book.findViewById(R.id.titlebar_right_button).performClick();
		Intent add = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, add.getData());
	}

	@Test
	public void aContactWithABlankNameDoesNotStopTheListShowingTheOthers() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ContactsProvider.add(app, "Alice", "13800000011");
		// A name of a single space sits between the two valid contacts, so a list that stopped at
		// it would never show Bob.
		ContactsProvider.add(app, " ", "13800000099");
		ContactsProvider.add(app, "Bob", "13900000022");
		signIn(10500, "13800000005");
		AddressBookActivity_Ver3 book = AddressBookActivity_Ver3.instance;
		// Waits up to 3 s for Bob, the last contact, instead of a fixed run.
		assertTrue(Host.until(() -> Host.screenText(book).contains("Bob"), 3000));
		String screen = Host.screenText(book);
		assertTrue(screen, screen.contains("A\nAlice") && screen.contains("B\nBob"));
	}

	@Test
	public void aServerThatAnsweredIsNotReportedUnreachable() throws Exception {
		SmsGateway.setOwnNumber("13800000005");
		MainActivity main = signIn(10500, "13800000005");
		Host.signedIn(10500);
		// The prompt shows once a process; this test starts it afresh, after the leaf server's answer.
		ReflectionHelpers.setStaticField(AddressBookActivity_Ver3.class, "serverFailPrompted", false);
		// Drops toasts recorded earlier in the test, so only a prompt raised by the tab switches
		// below can fail the check.
		ShadowToast.reset();
		// Leaving for another tab and coming back brings the address book forward again, the point
		// where the prompt would show.
		main.findViewById(R.id.more_main).performClick();
		Host.run(100);
		main.findViewById(R.id.addressBook_main).performClick();
		Host.run(300);
		assertFalse(ShadowToast.showedToast(main.getString(R.string.connect_server_failed_prompt)));
	}

	@Test
	public void theOlderAddressBookOpenedBeforeTheContactsAreLoadedWaitsForThem() throws Exception {
		signIn(10500, "13800000005");
		// As at a start where the phone book is still being read.
		MyApp.instance.contactsLoaded = false;
		// The screen is created while the flag still reads false, so it has to show the loading
		// dialog.
		Robolectric.buildActivity(AddressBookActivity.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue("the loading dialog", loading != null && loading.isShowing());
		MyApp.instance.contactsLoaded = true;
		// The test changes only the flag and sends no other event; the dialog must close within 5
		// s.
		assertTrue(Host.until(() -> !loading.isShowing(), 5000));
	}

	@Test
	public void theLetterBarJumpsToTheTouchedLetter() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// One A name, then X, then Y, then nine Z names after Yolanda. The list thus has rows
		// below her and can scroll her to the top.
		String[] names = { "Alice", "Xavier", "Yolanda", "Zoe 1", "Zoe 2", "Zoe 3", "Zoe 4", "Zoe 5", "Zoe 6", "Zoe 7",
				"Zoe 8", "Zoe 9" };
		for (int i = 0; i < names.length; i++) {
			// The numbers run from 13800000020 to 13800000031, one per name.
			ContactsProvider.add(app, names[i], "138000000" + (20 + i));
		}
		signIn(10500, "13800000005");
		AddressBookActivity_Ver3 book = AddressBookActivity_Ver3.instance;
		Host.run(300);
		View bar = book.findViewById(R.id.mySideBarView);
		// Search mode: 搜, #, A to Z in 28 slots; Y is slot 26.
		float y = bar.getHeight() * 26.5f / 28;
		// Slot 0 is 搜 and slot 1 is #, so A is slot 2 and Y is slot 2 + 24 = 26. A touch at
		// 26.5/28 of the bar's height lands in the middle of slot 26, clear of both neighbours.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		Host.run(100);
		// The overlay letter shows the touched letter, and the list's first visible row is the
		// first Y contact.
		assertEquals("Y", ((TextView) book.findViewById(R.id.tvLetter)).getText().toString());
		ListView list = (ListView) book.findViewById(R.id.contactsList_addressBook);
		assertEquals("Yolanda", ((DeviceProfile) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());
	}

	@Test
	public void aContactAddedFromTheTitleBarShowsInTheList() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ContactsProvider.add(app, "Alice", "13800000011");
		ContactsProvider.add(app, "Carol", "13900000033");
		signIn(10500, "13800000005");
		AddressBookActivity_Ver3 book = AddressBookActivity_Ver3.instance;
		Host.run(300);
		book.findViewById(R.id.titlebar_right_button).performClick();
		// The insert intent is only recorded and never run, so the test plays the editor's part
		// below.
		assertEquals(Intent.ACTION_INSERT, shadowOf(book).getNextStartedActivity().getAction());

		// The phone's editor saves the contact; the provider tells its observers.
		ContactsProvider.add(app, "Bob", "13900000022");
		// The list must reload after this notice on the contacts URI. Within the one-second run it
		// must show all three contacts in letter order with a count of 3.
		app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		Host.run(1000);
		String screen = Host.screenText(book);
		assertTrue(screen, screen.contains("共3个联系人") && screen.contains("A\nAlice\nB\nBob\nC\nCarol"));
	}
}
